package com.stub.billing;

/** Test code only: makes the billing stand-in answer paid, or unpaid again. */
public final class TestBilling {
    private TestBilling() {
    }

    public static void answerPaid(boolean paid) {
        Billing.answer = (productId, charge) -> paid;
    }
}
