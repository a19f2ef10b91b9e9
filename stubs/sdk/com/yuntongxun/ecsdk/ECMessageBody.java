// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): the base
// type of a message body (see im.ECTextMessageBody).
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
