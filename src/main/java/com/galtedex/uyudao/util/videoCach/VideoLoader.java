package com.galtedex.uyudao.util.videoCach;

import android.app.Activity;
import android.content.Intent;

import com.galtedex.uyudao.ui.activity.VideoPlayerActivity;

/**
 * Plays a video kept in OSS: VoiceLoader brings the object into the file cache (with a
 * cancelable progress dialog, reusing a complete cached copy), then the player opens the
 * local file.
 */
public class VideoLoader {
    private Activity context;

    public VideoLoader(Activity context) {
        this.context = context;
    }

    public void getVideo(String url) {
        new VoiceLoader(context).getVideo(new VoiceCalback() {
            @Override
            public void onDownSuccese(String path) {
                context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", path));
            }
        }, url, true);
    }
}
