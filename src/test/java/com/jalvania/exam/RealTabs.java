package com.jalvania.exam;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own shadows fake TabHost, TabSpec, TabActivity and ActivityGroup: a tab's
 * indicator never reaches the TabWidget and a tab's intent never starts its activity. These
 * shadows let the real classes run instead (so MainHomeActivity's tab bar and its clicks are real),
 * and stand in for the device's part of LocalActivityManager: a tab's activity is built with
 * Robolectric and its window shown in the tab, paused when another tab is chosen, resumed when
 * chosen again. Used with {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class,
 * RealTabs.Tab.class, RealTabs.Group.class, RealTabs.Local.class})}.
 */
public class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tab extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Local {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = started.get(id);
            if (c != current && current != null) {
                current.pause();
            }
            if (c == null) {
                // not made visible on its own: the tab shows its window inside the tab host
                c = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume();
                started.put(id, c);
            } else if (c != current) {
                c.resume();
            }
            current = c;
            return c.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected String getCurrentId() {
            for (Map.Entry<String, ActivityController<? extends Activity>> e : started.entrySet()) {
                if (e.getValue() == current) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = started.get(id);
            return c == null ? null : c.get();
        }

        @Implementation
        protected void dispatchResume() {
            if (current != null) {
                current.resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null) {
                current.pause();
            }
        }

        @Implementation
        protected void dispatchStop() {
            if (current != null) {
                current.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> c : started.values()) {
                c.destroy();
            }
            started.clear();
            current = null;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
