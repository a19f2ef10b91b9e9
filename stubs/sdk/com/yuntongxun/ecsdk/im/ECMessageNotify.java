// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): a message
// notice; the app only names the type in OnChatReceiveListener.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
