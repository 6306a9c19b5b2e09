/*
 * Builds and shares OSS clients and creates upload, download and metadata requests against the
 * fixed bucket in Constants.BUCKET_NAME. Init must run before getOssService, getOSSData or
 * getDataRangeWithRightOpen, because the two static clients stay null until it does. Both clients
 * use one credential provider. It fetches a temporary token from the app server with a blocking
 * HTTP call whenever the SDK needs one. The request builders are static and do not touch the
 * clients, so callers pass their results to getOssService().
 */
package com.galtedex.uyudao.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.URLTools;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description oss管理类
 */

public class OSSManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static  OSSManager instance;
    public static OSSManager getInstance(){
        if(instance == null){
            instance = new OSSManager();
        }
        return instance;
    }
    /**
     * Client used for getObject in this class and returned to callers for other operations; null
     * until Init runs.
     */
    private static  OSS ossService ;
    public OSS getOssService() {
        return ossService;
    }
    /**
     * Second client, used only by getOSSData to presign URLs.
     */
    private static  OSS ossUrl ;
    /**
     * Builds both clients only when ossService is null, so later calls keep the first clients and
     * the first context.
     */
    public void Init(Context context ){
        if(ossService == null){
            OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken( ) {
                    OSSFederationToken token =null;
                    try {
                        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
                        Request request = new Request.Builder()
                                .url(URLConstants.URL_OSS)
                                .addHeader("Authorization", "Basic " + OkHttpUtils.HEADER)
                                .build();
                        Response response = mOkHttpClient.newCall(request).execute();
                        // Starting from an empty string lets a failed response skip parsing
                        // through the isEmpty check.
                        String s="";
                        if (response.isSuccessful()) {
                            s=response.body().string();
                        } else {
                            // On failure the body is never read, so it is closed here to release
                            // the connection.
                            response.body().close();
                        }
                        // 响应中含有临时凭证，只记录长度
                        LogUtil.i("OSSJson","s.length="+s.length());
                        if (!TextUtils.isEmpty(s) ) {
                            HttpResultBean resultBean = URLTools.getResult(s);
                            if (resultBean != null && resultBean.getIsError() == 0) {
                                LogUtil.i("OSSJson","isError="+resultBean.getIsError());
                                // The data field of the result wrapper is itself a JSON string
                                // holding AccessKeyId, AccessKeySecret, SecurityToken and
                                // Expiration.
                                JSONObject jsonObjs=new JSONObject(resultBean.getData());
                                String ak=jsonObjs.getString("AccessKeyId");
                                String sk=jsonObjs.getString("AccessKeySecret");
                                String token1 =jsonObjs.getString("SecurityToken");
                                String expiration=jsonObjs.getString("Expiration");
                                token =new OSSFederationToken(ak,sk, token1,expiration);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.i("OSS",e.toString());
                        e.printStackTrace();
                    }
                    return token;
                }
            };
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(10); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // Both clients share the same provider and configuration, so each keeps these timeouts
            // and retry limits.
            ossService = new OSSClient(context, Constants.HOST_NAME, credetialProvider, conf);

            ossUrl = new OSSClient(context,Constants.HOST_NAME, credetialProvider,conf);

        }


    }


    /**
     * Uploads bytes held in memory. The endpoint argument is used as the object key inside the
     * bucket, not as a service address.
     */
    public  static PutObjectRequest getImageOSSdata(byte[] dataToUpload, String endpoint) {

            PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME,endpoint, dataToUpload);
        LogUtil.i("服务器地址",endpoint);
            return put;

    }
    /**
     * The request also carries a video/mp4 content type and a Base64 MD5 of the file. If reading
     * the file for the MD5 throws IOException, the request is still returned, only without
     * metadata.
     */
    public  static PutObjectRequest getVideoOSSdata(String filePath, String endpoint) {
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME,endpoint, filePath);
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("video/mp4");
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(filePath));
            put.setMetadata(metadata);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return put;
    }

    /**
     * Uploads from a local file path with no metadata, built the same way as getUploadOSSdata.
     */
    public  static PutObjectRequest getImageOSSdata(String filePath, String endpoint) {
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME,endpoint, filePath);
        return put;
    }
    public  static PutObjectRequest getUploadOSSdata(String filePath, String endpoint) {
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME,endpoint, filePath);

        return put;
    }


    /**
     * Returns a URL that stays valid for 1800 seconds after signing. It returns an empty string if
     * signing throws ClientException. Needs Init first, since ossUrl starts null.
     */
    public static String getOSSData(String cover) {
        String url="";
        try {

            //视频签名URL有效时间设置
            url = ossUrl.presignConstrainedObjectURL(Constants.BUCKET_NAME,
                    cover,
                    1800L); //签名URL有效时间为30分钟

        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Downloads synchronously on the calling thread and returns the object's content stream, or
     * null after a client or service exception. The caller reads and closes the stream.
     */
    public static InputStream getDataRangeWithRightOpen(String uploadFilePath) {
        InputStream inputStream=null;
        GetObjectResult getResult =null;
        GetObjectRequest getObjectRequest =getDatadownloadToInBackground(uploadFilePath);

        try {
                getResult = getInstance().getOssService().getObject(getObjectRequest);
                Log.d("Content-Length", "" + getResult.getContentLength());
                inputStream=getResult.getObjectContent();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * The cover argument is the object key; no range or other options are set.
     */
    public  static GetObjectRequest getDatadownloadToInBackground(String cover) {
        GetObjectRequest get = new GetObjectRequest(Constants.BUCKET_NAME, cover);


        return get;
    }

    /**
     * Fetches only the object's metadata, not its content, for the given key.
     */
    public static HeadObjectRequest  getHeadObjectRequest(String uploadFilePath)
    {
        HeadObjectRequest head=new HeadObjectRequest(Constants.BUCKET_NAME,uploadFilePath);

        return head;
    }







}
