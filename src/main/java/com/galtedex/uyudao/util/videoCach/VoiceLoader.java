/*
 * getVideo is the entry point: it finds the cache file for a url, then either checks that file
 * with a head request or goes straight to down. down can show a cancelable dialog, starts an
 * asynchronous OSS get and streams the body into the same cache file. Results reach the caller's
 * VoiceCalback on the main thread, through a posted Runnable or through MyHandler receiving
 * message 992 with the file. The fields seccess, sc, taskhandler and dialog are shared between the
 * download callbacks and the dialog's dismiss listener, so a dismiss before completion cancels the
 * task, deletes the partial file and suppresses the failure message.
 */
package com.galtedex.uyudao.util.videoCach;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.imageCach.cach.AbstractFileCache;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches an audio object from OSS into the file cache and reports its local path. A cached file
 * is reused when it is at least as long as the content length the head request reports, or when
 * the head request fails.
 */
public class VoiceLoader {
    /**
     * Every getVideo call overwrites this, and MyHandler reads it when message 992 arrives, so a
     * download result goes to the callback of the latest call.
     */
    VoiceCalback callBack;
    private String TAG = VideoLoader.class.getSimpleName();
    private Activity context;
    public AbstractFileCache fileCache;
    /**
     * Set true only after the whole body is written, so the dismiss listener can tell a user
     * cancel from the dismiss that follows success.
     */
    private boolean seccess = false;
    /**
     * Handle of the running get request, kept so the dismiss listener can cancel it.
     */
    private OSSAsyncTask taskhandler;
    /**
     * Becomes 1 when the dialog is dismissed before success, and onFailure then sends no message.
     */
    private int sc = 0;
    Dialog dialog = null;

    public VoiceLoader(Activity context) {
        this.context = context;
        fileCache = new FileCache(context);
        // Bound to the main looper, so handleMessage and the posted Runnables run on the UI thread
        // even though OSS callbacks arrive on other threads.
        handler = new MyHandler(Looper.getMainLooper());
    }


    private MyHandler handler;

    public class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 子类必须重写此函数，接收数据
        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg=" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case 992:
                    // Message 992 carries the downloaded File, and toString turns it into the path
                    // the callback receives.
                    callBack.onDownSuccese(msg.obj.toString());

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * isD matters only for a fresh download, where it decides whether down shows the progress
     * dialog; the cached path never shows it.
     */
    public void getVideo(final VoiceCalback callBack, final String url, final boolean isD) {
        final File f = fileCache.getFile(url);
        this.callBack = callBack;
        if (f != null && f.exists()) { // 读取缓存
            OSSManager.getInstance().getOssService().asyncHeadObject(OSSManager.getHeadObjectRequest(url), new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                @Override
                public void onSuccess(HeadObjectRequest request, final HeadObjectResult result) {
                    // The head answer comes on a network thread; the dialog and callBack need the
                    // main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 1,000-byte cached file against a reported length of 4,096
                            // counts as incomplete, so it is deleted and fetched again; at 4,096
                            // bytes or more it is handed back as it is.
                            if (f.length() < result.getMetadata().getContentLength()) {
                                f.delete();
                                down(callBack, url, f, isD);

                            } else

                            {
                                callBack.onDownSuccese(f.toString());
                            }
                        }
                    });

                }

                // When the head request fails, for example offline, the cached file is used as it is.
                @Override
                public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDownSuccese(f.toString());
                        }
                    });
                }
            });


        } else {
            // With no cached file, the download writes straight into f.
            down(callBack, url, f, isD);
        }


    }

    public void clearCache() {
        fileCache.clear();
    }

    /**
     * Copies in 1,024-byte chunks until read returns -1. An exception ends the copy early with
     * only a log line, and neither stream is closed here, so the caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            while (true) {
                int count = is.read(bytes, 0, buffer_size); // read方法每次读取1K字节
                if (count == -1) {// -1为文件结束
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            Log.e("", "CopyStream catch Exception...");
        }
    }

    private void down(final VoiceCalback callBack, String url, final File f, boolean isD) {
        if (isD) {
            dialog = DialogUtil.creatJustDialog(context, "");
            // Being cancelable lets the user dismiss the dialog to abort the download.
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // A dismiss before seccess is true counts as a cancel: it marks sc, cancels
                    // the task and deletes whatever part of f was written.
                    if (!seccess) {
                        sc = 1;
                        // taskhandler is assigned only after the dialog is shown, so a very early
                        // dismiss can find it still null.
                        if (taskhandler != null)
                            taskhandler.cancel();

                        if (f != null && f.exists())

                            f.delete();
                    }
                }
            });
            dialog.show();


        }

        /**
         * oss 下载
         */
        GetObjectRequest get = OSSManager.getDatadownloadToInBackground(url);
        taskhandler = OSSManager.getInstance().getOssService().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Runs on an OSS callback thread. The body is streamed into f in 2,048-byte reads,
                // which replaces any earlier content.
                InputStream inputStream = result.getObjectContent();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f.toString());
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                byte[] buffer = new byte[2048];
                int len;
                // fos is null when f could not be opened, and that case sends 991 instead of
                // writing.
                if (fos != null) {
                    try {
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }

                        fos.close();
                        inputStream.close();
                        // seccess is set before the dismiss, so the dismiss listener does not
                        // treat it as a cancel and delete the finished file.
                        seccess = true;
                        if (dialog != null && dialog.isShowing())

                            dialog.dismiss();

                        // The result goes through MyHandler instead of calling callBack here, so
                        // the callback runs on the main thread.
                        Message message = new Message();
                        message.what = 992;
                        message.obj = f;
                        handler.sendMessage(message);


                    } catch (IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 991;
                        handler.sendMessage(message);


                    }


                } else {
                    Message message = new Message();
                    message.what = 991;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // sc is 1 after a user cancel, so the failure caused by that cancellation sends
                // nothing.
                if (sc == 0) {
                    Message message = new Message();
                    message.what = 991;
                    handler.sendMessage(message);
                }
            }
        });


    }


}
