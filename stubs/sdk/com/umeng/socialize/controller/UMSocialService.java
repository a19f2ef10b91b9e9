// Stand-in for the old Umeng social SDK (not served by any registry). Keeps the share text and
// media it is given (per platform for share contents). Shares take the success path: nothing is
// sent, the share is logged and listeners get onStart, then onComplete with 200 on the main
// looper. openShare shows a plain list of the added platforms. Sign-in (doOauthVerify,
// getPlatformInfo) succeeds with the uid from the system property stub.signin.uid (default
// "stub-user"), with no avatar.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private static final String TAG = "UMSocialService";
    private static final int STATUS_OK = 200;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private String shareText;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        config.registerListener(listener);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        config.unregisterListener(listener);
    }

    public void setShareContent(String text) {
        shareText = text;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(final Activity activity, boolean forceLogin) {
        List<SHARE_MEDIA> added = SocializeConfig.getPlatforms();
        if (added.isEmpty()) {
            added.add(SHARE_MEDIA.WEIXIN);
            added.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            added.add(SHARE_MEDIA.QQ);
        }
        final List<SHARE_MEDIA> platforms = added;
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(activity, platforms.get(which), null);
                    }
                })
                .show();
    }

    public void postShare(final Context context, final SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        final List<SocializeListeners.SnsPostListener> targets =
                new ArrayList<SocializeListeners.SnsPostListener>();
        if (listener != null) {
            targets.add(listener);
        }
        for (SocializeListeners.SnsPostListener l : config.getListeners()) {
            if (!targets.contains(l)) {
                targets.add(l);
            }
        }
        BaseShareContent content = contents.get(platform);
        Log.i(TAG, "share to " + platform + ": "
                + (content != null ? content : "text=" + shareText + ", media=" + shareMedia));
        for (SocializeListeners.SnsPostListener l : targets) {
            l.onStart();
        }
        final SocializeEntity entity = new SocializeEntity(descriptor);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SocializeListeners.SnsPostListener l : targets) {
                    l.onComplete(platform, STATUS_OK, entity);
                }
                if (config.isShowToast()) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final String uid = signInUid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle value = new Bundle();
                value.putString("uid", uid);
                // The access token is a made-up value, the uid followed by "-token", where the
                // Umeng SDK hands back a token issued by the platform itself; getPlatformInfo
                // below builds the same made-up token.
                value.putString("access_token", uid + "-token");
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final String uid = signInUid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("openid", uid);
                info.put("nickname", uid);
                info.put("screen_name", uid);
                info.put("access_token", uid + "-token");
                info.put("profile_image_url", "");
                listener.onComplete(STATUS_OK, info);
            }
        });
    }

    private static String signInUid() {
        return System.getProperty("stub.signin.uid", "stub-user");
    }
}
