// Stand-in for the JSON post builder of the okhttputils library (com.zhy, not served by Maven
// Central): a POST whose body is one JSON object of the parameters (all values strings).
package com.zhy.http.okhttp.builder;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostJsonBuilder extends OkHttpRequestBuilder<PostJsonBuilder> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @Override
    protected Request buildRequest(Request.Builder builder) {
        String json = new JSONObject(params).toString();
        return builder.url(url).post(RequestBody.create(JSON, json)).build();
    }
}
