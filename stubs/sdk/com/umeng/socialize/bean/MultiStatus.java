// Stand-in for the old Umeng social SDK (not served by any registry): result of a share to several
// platforms, as named in MulStatusListener.onComplete; the code only receives it.
package com.umeng.socialize.bean;

public class MultiStatus {
}
