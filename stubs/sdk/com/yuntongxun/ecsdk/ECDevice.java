// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry). No network:
// the IM "server" is local state in this process. Messages to the account logged in here arrive
// at once; messages to any other account are kept and handed over as offline messages when that
// account logs in here. A call to the account logged in here (ECVoIPCallManager.incomingCall)
// rings through the PendingIntent set with setPendingIntent. Every listener is called on the main
// looper.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECDevice {

    public enum ECConnectState {
        CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static boolean initialized;
    private static Context context;
    private static String userId;
    private static OnECDeviceConnectListener connectListener;
    private static OnChatReceiveListener chatReceiveListener;
    private static PendingIntent pendingIntent;
    private static ECChatManager chatManager;
    private static ECVoIPCallManager callManager;
    private static ECVoIPSetupManager setupManager;
    /** Messages kept for accounts not logged in here, by receiver id. Survives unInitial. */
    private static final Map<String, List<ECMessage>> mailbox = new HashMap<String, List<ECMessage>>();

    public static void initial(Context ctx, final InitListener listener) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void unInitial() {
        initialized = false;
        userId = null;
        connectListener = null;
        chatReceiveListener = null;
        pendingIntent = null;
        chatManager = null;
        callManager = null;
        setupManager = null;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    public static void setPendingIntent(PendingIntent intent) {
        pendingIntent = intent;
    }

    public static void login(ECInitParams params) {
        final String id = params.getUserid();
        userId = id;
        post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnect();
                    connectListener.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(200));
                }
                handOverOffline(id);
            }
        });
    }

    public static void logout(final OnLogoutListener listener) {
        userId = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public static ECChatManager getECChatManager() {
        if (chatManager == null) {
            chatManager = new ECChatManager();
        }
        return chatManager;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        if (callManager == null) {
            callManager = new ECVoIPCallManager();
        }
        return callManager;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        if (setupManager == null) {
            setupManager = new ECVoIPSetupManager();
        }
        return setupManager;
    }

    static String getUserId() {
        return userId;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Hands a sent message to its receiver: now if logged in here, else into the mailbox. */
    static void deliver(ECMessage msg) {
        final ECMessage received = msg.receivedCopy();
        String to = msg.getTo();
        if (to != null && to.equals(userId) && chatReceiveListener != null) {
            final OnChatReceiveListener listener = chatReceiveListener;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.OnReceivedMessage(received);
                }
            });
            return;
        }
        synchronized (mailbox) {
            List<ECMessage> box = mailbox.get(to);
            if (box == null) {
                box = new ArrayList<ECMessage>();
                mailbox.put(to, box);
            }
            box.add(received);
        }
    }

    /** Runs on the main looper after a login: gives the account its kept messages. */
    private static void handOverOffline(String id) {
        if (chatReceiveListener == null || id == null || !id.equals(userId)) {
            return;
        }
        List<ECMessage> box;
        synchronized (mailbox) {
            box = mailbox.remove(id);
        }
        if (box == null || box.isEmpty()) {
            return;
        }
        chatReceiveListener.onOfflineMessageCount(box.size());
        int max = chatReceiveListener.onGetOfflineMessage();
        if (max >= 0 && max < box.size()) {
            box = new ArrayList<ECMessage>(box.subList(box.size() - max, box.size()));
        }
        if (!box.isEmpty()) {
            chatReceiveListener.onReceiveOfflineMessage(box);
        }
        chatReceiveListener.onReceiveOfflineMessageCompletion();
    }

    /** Starts the incoming-call screen given by setPendingIntent for a call to this account. */
    static void ring(String callId, String caller, ECVoIPCallManager.CallType type) {
        if (pendingIntent == null || context == null) {
            return;
        }
        Intent extras = new Intent();
        extras.putExtra("com.ccp.phone.callId", callId);
        extras.putExtra("com.ccp.phone.caller", caller);
        extras.putExtra("com.ccp.phone.call_type", type);
        try {
            pendingIntent.send(context, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            // the screen is gone; the call keeps ringing until released
        }
    }
}
