// Stand-in for the old Umeng social SDK (not served by any registry): the error type passed to
// UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
