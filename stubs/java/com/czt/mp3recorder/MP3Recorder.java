// Stand-in for MP3Recorder of the mp3recorder library (com.czt, not served): microphone recording
// to an MP3 file. There is no microphone here, so the recording is silence: start() creates the
// file, stop() fills it with silent MP3 frames (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono) for
// the time recorded, and the volume reported is that of silence (0).
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1152;
    /** 144 * 32000 / 44100 bytes per frame, no padding. */
    private static final int FRAME_SIZE = 104;

    private final File mRecordFile;
    private FileOutputStream out;
    private long startMs;
    private boolean mIsRecording = false;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File dir = mRecordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        out = new FileOutputStream(mRecordFile);
        startMs = System.currentTimeMillis();
        mIsRecording = true;
    }

    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        long frames = Math.max(1, (System.currentTimeMillis() - startMs) * SAMPLE_RATE / SAMPLES_PER_FRAME / 1000);
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
        frame[2] = (byte) 0x10; // 32 kbit/s, 44.1 kHz, no padding
        frame[3] = (byte) 0xC0; // mono
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public File getmRecordFile() {
        return mRecordFile;
    }

    /** The level of the current input: silence here. */
    public int getmVolume() {
        return 0;
    }
}
