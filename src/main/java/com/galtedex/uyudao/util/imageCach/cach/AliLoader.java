package com.galtedex.uyudao.util.imageCach.cach;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AliLoader extends BaseImageDownloader {
    public AliLoader(Context context) {
        super(context);

    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream inputStream = null;
        LogUtil.e("ssss",imageUri);
        if(!imageUri.contains("http")){
            String uri = dealUrl(imageUri);
            // split drops trailing empty parts: "a@b" yields two parts, while "a@" yields one and
            // "a@b@c" three, so those two take the direct-read branch.
            String[] splitParts = uri.split("@");
            if (splitParts.length == 2) {
                imageUri = OSSManager.getOSSData(uri);
                LogUtil.e("ssss","uri: " + imageUri);
                try {
                    inputStream = getStream(imageUri, extra);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.e("ssss","oos: " + imageUri);
                inputStream = OSSManager.getDataRangeWithRightOpen(uri);
                if (inputStream == null) {
                    inputStream = super.getStreamFromOtherSource(imageUri, extra);
                }
            }
        }else {
            inputStream=getStream(imageUri,extra);
        }
        return inputStream;
    }

    private String dealUrl(String url) {
        return url.replace("ali://", "");
    }
}
