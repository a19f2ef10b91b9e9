// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): sends an IM
// message through the local "server" in ECDevice and acknowledges it with code 200 on the main
// looper.
package com.yuntongxun.ecsdk;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendMessageComplete(new ECError(200), msg);
                }
            }
        });
        ECDevice.deliver(msg);
    }
}
