// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk, not served): pays an order through the
// Alipay app. Billing stand-in: nothing is ever paid. pay answers with a failed result in
// Alipay's result format, resultStatus={4000};memo={...};result={}, and no Alipay account exists.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS_FAILED + "};memo={Alipay is not available, order not paid};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
