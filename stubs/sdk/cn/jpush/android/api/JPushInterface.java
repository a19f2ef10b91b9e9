// Stand-in for the JPush SDK (not served by any registry). No push service is reached: alias and
// tags are kept here and every change is answered with gotResult(0, alias, tags) on the main
// looper; stopPush/resumePush and the lifecycle calls only log. The ACTION_* and
// EXTRA_* strings are the broadcast actions and extras a push receiver reads. notify() is the
// service's side: a notice that arrives is shown and announced as the SDK does it.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<String>();
    private static int lastNotificationId;

    public static void init(Context context) {
        Log.i(TAG, "init (debug " + debugMode + ")");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        setAliasAndTags(context, null, newTags, callback);
    }

    // A null alias or null tags leaves that part unchanged.
    private static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
            final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = new LinkedHashSet<String>(newTags);
        }
        final String a = alias;
        final Set<String> t = new LinkedHashSet<String>(tags);
        Log.i(TAG, "alias=" + a + " tags=" + t);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, a, t);
                }
            });
        }
    }

    public static void stopPush(Context context) {
        Log.d(TAG, "stopPush");
    }

    public static void resumePush(Context context) {
        Log.d(TAG, "resumePush");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        Log.i(TAG, "notification opened: " + msgId);
    }

    // A notice arrives: it is shown as a notification (opening it broadcasts
    // ACTION_NOTIFICATION_OPENED), then ACTION_NOTIFICATION_RECEIVED goes to the app's receivers.
    // Returns the notification id.
    public static int notify(Context context, String title, String message) {
        String pkg = context.getPackageName();
        int id;
        synchronized (JPushInterface.class) {
            id = ++lastNotificationId;
        }
        String msgId = pkg + "-" + id;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(pkg).addCategory(pkg)
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_MSG_ID, msgId);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        manager.notify(id, builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE)).build());
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(pkg).addCategory(pkg)
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_MSG_ID, msgId));
        return id;
    }
}
