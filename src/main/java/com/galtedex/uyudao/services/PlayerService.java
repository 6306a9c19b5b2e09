/*
 * Plays call ringtones on start and stop intents. A start intent reads the isCallOut extra to
 * choose the outgoing ringback or the incoming ring picked in preferences, and plays it once;
 * onCompletion then schedules a replay after two seconds, which gives a repeating ring with gaps.
 * A stop intent sets isStop and releases the player, and both the completion handler and the
 * delayed task check isStop, so a stop arriving during the pause still ends the cycle. Pending
 * replays are removed on each start and on destroy.
 */
package com.galtedex.uyudao.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;

/**
 * 铃声播放服务
 *
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Static, so the player object outlives any single service instance and can be reached from
     * other classes.
     */
    public static MediaPlayer mMediaPlayer = null;
    /**
     * Checked both when playback completes and again when the delayed replay runs, since a stop
     * can arrive during the two-second gap.
     */
    private boolean isStop = false;
    private Handler handler = new Handler();
    private static boolean isCallout = false;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // Read from every intent before the action is checked, and a missing extra means an
            // incoming ring.
            isCallout = intent.getBooleanExtra("isCallOut", false);
            if ("com.meida.startMusic.action".equals(intent.getAction())) {
                isStop = false;
                // Drops any replay still waiting from an earlier ring, so two playback loops never
                // overlap.
                handler.removeCallbacksAndMessages(null);
                playMusic();
            } else if ("com.meida.stopMusic.action".equals(intent.getAction())) {
                isStop = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    // The listener is cleared before release so no completion callback can
                    // schedule another replay.
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    isCallout = false;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 播放音乐

    public void playMusic() {

        // Any earlier player is released before a new one is created.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        LogUtil.i("拨出", isCallout);
        if (isCallout) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.ringback);
        } else {
            // Preference values 0, 1 and 2 pick one of three incoming rings, -1 leaves no player
            // so nothing plays, and any other value also leaves the player null.
            int ring = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(Constants.RING_SET_2, 0);
            switch (ring) {
                case 0:
                    mMediaPlayer = MediaPlayer.create(this, R.raw.ring_incoming1);
                    break;
                case 1:
                    mMediaPlayer = MediaPlayer.create(this, R.raw.ring_incoming2);
                    break;
                case 2:
                    mMediaPlayer = MediaPlayer.create(this, R.raw.ring_incoming3);
                    break;
                case -1:
                    mMediaPlayer = null;
                    break;
                default:
                    break;
            }

        }
        if (mMediaPlayer != null) {
            LogUtil.i("创建对象", "#################");
            mMediaPlayer.setOnCompletionListener(this);

            mMediaPlayer.start();
            // Looping stays off so each play ends and fires onCompletion, which adds the
            // two-second pause between rings.
            mMediaPlayer.setLooping(false);
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {

        if (!isStop) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isStop) {

                        playMusic();
                    }
                }
            }, 2000);
        }
    }
}
