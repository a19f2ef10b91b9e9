// Stand-in for the old Umeng social SDK (not served by any registry): the kind of controller asked
// from UMServiceFactory.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
