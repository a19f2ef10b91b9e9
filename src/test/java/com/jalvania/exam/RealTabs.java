package com.jalvania.exam;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own shadows fake TabHost, TabSpec, TabActivity and ActivityGroup: a tab's
 * indicator never reaches the TabWidget and a tab's intent never starts its activity. These
 * shadows let the real classes run instead (so MainHomeActivity's tab bar and its clicks are real),
 * and stand in for the device's part of LocalActivityManager: a tab's activity is built with
 * Robolectric and its window shown in the tab, paused when another tab is chosen, resumed when
 * chosen again. Used with {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class,
 * RealTabs.Tab.class, RealTabs.Group.class, RealTabs.Local.class})}, and {@code RealTabs.Results.class}
 * where a tab's screen asks another screen for a result.
 */
public class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tab extends Group {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
        @RealObject
        private ActivityGroup group;

        /**
         * Robolectric gives a result through the dispatchActivityResult that ActivityGroup's own (SDK 35)
         * does not override; so as on a device, a result that names a tab's screen goes to that screen.
         */
        @Override
        public void internalCallDispatchActivityResult(String who, int requestCode, int resultCode, Intent data) {
            Activity tab = who == null ? null : group.getLocalActivityManager().getActivity(who);
            if (tab != null) {
                Shadows.shadowOf(tab).callOnActivityResult(requestCode, resultCode, data);
            } else {
                super.internalCallDispatchActivityResult(who, requestCode, resultCode, data);
            }
        }
    }

    /**
     * As on a device, a screen started for a result by a tab's screen names that screen (its id in
     * the tab host), so the result given to the tab host reaches it (Group).
     */
    @Implements(Instrumentation.class)
    public static class Results extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            String id = target == null ? null : ReflectionHelpers.getField(target, "mEmbeddedID");
            return id == null ? super.execStartActivity(who, thread, token, target, intent, requestCode, options)
                    : super.execStartActivity(who, thread, token, id, intent, requestCode, options);
        }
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
                ReflectionHelpers.setField(c.get(), "mEmbeddedID", id); // its id in the tab host, as on a device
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
