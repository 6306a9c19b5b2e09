// Stand-in for the request builder base of the okhttputils library (com.zhy, not served by
// Maven Central): collects url and parameters and builds the okhttp3 request.
package com.zhy.http.okhttp.builder;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = new LinkedHashMap<String, String>(params);
        return (T) this;
    }

    /** The value is sent as its String.valueOf text (callers pass strings and numbers). */
    @SuppressWarnings("unchecked")
    public T addParams(String key, Object val) {
        params.put(key, String.valueOf(val));
        return (T) this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(OkHttpUtils.HEADER)) {
            builder.header("Authorization", "Basic " + OkHttpUtils.HEADER);
        }
        return new RequestCall(buildRequest(builder));
    }

    /** Completes the builder (url, method, body) from url and params. */
    protected abstract Request buildRequest(Request.Builder builder);
}
