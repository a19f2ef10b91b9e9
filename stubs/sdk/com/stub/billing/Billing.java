// Stand-in for the payment providers (Alipay, WeChat Pay) that the pay and recharge screens would
// pay through; no provider SDK is served by any registry. No payment is made: every payment
// answers unpaid, on the main thread.
package com.stub.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    interface Answer {
        boolean paid(String productId, String charge);
    }

    /** The provider's answer; only test code in this package replaces it. */
    static Answer answer = (productId, charge) -> false;

    private Billing() {
    }

    public static void pay(Activity activity, String productId, String charge, final Callback callback) {
        final boolean paid = answer.paid(productId, charge);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }
}
