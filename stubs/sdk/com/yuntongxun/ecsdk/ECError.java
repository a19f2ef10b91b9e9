// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): the result
// code handed to every listener; 200 means success.
package com.yuntongxun.ecsdk;

public class ECError {

    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ECError[errorCode=" + errorCode + "]";
    }
}
