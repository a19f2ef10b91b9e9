// Stand-in for the old Umeng social SDK (not served by any registry): per-controller settings (the
// share listeners and the "shared" toast) and the platforms added through addToSocialSDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    // Platforms whose handler called addToSocialSDK, in the order added; shared by all controllers.
    private static final Map<SHARE_MEDIA, Object> platforms = new LinkedHashMap<SHARE_MEDIA, Object>();

    private final List<SocializeListeners.SnsPostListener> listeners =
            new ArrayList<SocializeListeners.SnsPostListener>();
    private boolean showToast = true;

    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public List<SocializeListeners.SnsPostListener> getListeners() {
        return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
    }

    public static synchronized void addPlatform(SHARE_MEDIA platform, Object handler) {
        platforms.put(platform, handler);
    }

    public static synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms.keySet());
    }
}
