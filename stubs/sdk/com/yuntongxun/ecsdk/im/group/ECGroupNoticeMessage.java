// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): a group
// notice; the app only names the type in OnChatReceiveListener.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
