/*
 * Downloads a new APK in the background and starts the system installer when it is complete.
 * onStartCommand takes url and version extras, builds the file name and, if the file already
 * exists, installs it at once; otherwise it downloads to a temporary ".d" file. Download callbacks
 * post to a Handler: message 998 updates the progress notification and broadcasts the percentage,
 * while message 999 renames the file, makes it readable and opens the installer.
 * displayNotificationMessage must run before any progress message, because sendProgress reuses the
 * notification and view it creates.
 */
package com.galtedex.uyudao.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.activity.UpdateAppActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

/**
 * 在线更新服务
 *
 */
public class UpdateService extends Service {
    /**
     * Set on each valid start and read later by the handler and the notification builder, so a
     * second start with another version changes the name those use.
     */
    public static String fileName;
    private NotificationManager notificationMrg;
    private Notification notification;
    private RemoteViews contentView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                // Downloads are written under the ".d" name, so the final name exists only once a
                // download has completed; when the file was already present there is nothing to
                // rename.
                File f = new File(BaseApplicasion.FILE_PATH, fileName + ".d");
                File nf = new File(BaseApplicasion.FILE_PATH, fileName);
                if (f.exists())
                    f.renameTo(nf);
                String str = nf.getAbsolutePath();
                // Permission 644 lets the installer, which runs as another app, read the file.
                chmod(str);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri u = Uri.parse("file://" + str);
                intent.setDataAndType(u, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Notification ID 0 is the one shown by displayNotificationMessage, and the
                // service stops once the installer has been launched.
                notificationMrg.cancel(0);
                stopSelf();
            } else if (msg.what == 998) {
                int count = msg.arg1;
                sendProgress(count);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationMrg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A count above 99 means finished, so tapping opens the APK; below that it opens
     * UpdateAppActivity with the current count. The notification and view are kept in fields for
     * sendProgress to update.
     */
    private void displayNotificationMessage(int count) {
        Intent notificationIntent;
        if (count > 99) {
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            File file = new File(BaseApplicasion.FILE_PATH, fileName);
            Uri uri = Uri.fromFile(file);
            notificationIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            notificationIntent = new Intent(this, UpdateAppActivity.class);
            notificationIntent.putExtra("count", count); // 进度
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification = new Notification(R.mipmap.ic_launcher, getString(R.string.app_name) + getString(R.string.update_load_txt),
                System.currentTimeMillis());
        if (count > 99) { // 下载完成
            notification.defaults |= Notification.DEFAULT_SOUND; // 声音提醒
            notification.defaults |= Notification.DEFAULT_VIBRATE; // 让手机震动提醒
        }
        // Ongoing, so the user cannot swipe the progress notification away while it is shown.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
        contentView.setTextViewText(R.id.progree_title, "" + getString(R.string.update_load_txt));
        contentView.setTextViewText(R.id.progres_text, getString(R.string.progress_txt) + count + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, count, false);
        notification.contentView = contentView;
        notification.contentIntent = contentItent;
        notificationMrg.notify(0, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers a null intent, and it does nothing here.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("url");
        String version = intent.getStringExtra("version");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(version)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // For example version "2.1" gives "yudao_2.1.apk".
        fileName = "yudao_" + version + ".apk";
        Log.i("update", "File:" + BaseApplicasion.FILE_PATH + "/" + fileName);
        File file = new File(BaseApplicasion.FILE_PATH, fileName);
        // A version holding path parts such as "../x" would put the file outside the download
        // directory; such requests are ignored.
        if (!isInDownloadDir(file)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (file.exists()) {
            handler.sendEmptyMessage(999);
        } else {

            OkHttpUtils.get().url(url).build().execute(new FileCallBack(BaseApplicasion.FILE_PATH, fileName + ".d") {
                // Progress is truncated to whole percents and posted only when it rises, so 0.423
                // and 0.429 both give 42 and only the first is sent.
                int lastPro = 0;

                @Override
                public void onError(Call call, Exception e, int id) {
                    notificationMrg.cancel(0);

                    stopSelf();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    int pro = (int) (progress * 100);
                    if (pro > lastPro) {
                        lastPro = pro;
                        Message msg = handler.obtainMessage();
                        msg.what = 998;
                        msg.arg1 = pro;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onResponse(File response, int id) {
                    handler.sendEmptyMessage(999);
                }
            });

            // Runs in onStartCommand before the handler can process any queued 998 message, so
            // contentView and notification exist before sendProgress uses them.
            displayNotificationMessage(0);
            return START_STICKY;

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Updates the existing view and re-posts the same notification ID, then broadcasts the
     * percentage as the "progress" extra for listening screens.
     */
    private void sendProgress(int count) {

        contentView.setTextViewText(R.id.progree_title, "" + getString(R.string.update_load_txt));
        contentView.setTextViewText(R.id.progres_text, getString(R.string.progress_txt) + count + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, count, false);
        notificationMrg.notify(0, notification);

        Intent intent = new Intent("com.galtedex.uyudao.UPDATE_PROGRESS");
        intent.putExtra("progress", count);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The process is started without waiting for it, and a failure to start is only printed.
     */
    public static void chmod(String path) {
        try {
            String[] command = {"chmod", "644", path};
            Log.i("update", TextUtils.join(" ", command));
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are canonicalized, resolving "." and ".." segments, and the file counts as inside
     * only when its direct parent is the download directory itself; an IOException counts as
     * outside.
     */
    private static boolean isInDownloadDir(File file) {
        try {
            File base = new File(BaseApplicasion.FILE_PATH, ".").getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(base);
        } catch (IOException e) {
            return false;
        }
    }
}
