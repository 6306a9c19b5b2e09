// Stand-in for StringCallback of the okhttputils library (com.zhy, not served by Maven Central).
// The app's own callers also override onResponse(HttpResultBean) on it, so the answer text is
// handed on parsed into the app's HttpResultBean as well.
package com.zhy.http.okhttp.callback;

import com.galtedex.uyudao.entity.HttpResultBean;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        onResponse(new HttpResultBean(response));
    }

    public void onResponse(HttpResultBean resultBean) {
    }
}
