package com.ZalneRix.AmengNew;

import android.media.MediaRecorder;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** The phone under the plug-ins: a microphone that hears audio of our own, an AMR recorder, and Unity's waiting. */
public class PluginDevice {
    private static final int RATE = 16000;
    private static long position;
    private static int[] script;

    /** From now on every AudioRecord hears a voiced, syllable-paced sound and quiet noise by turns (ms each, speech first), then noise. */
    public static synchronized void speak(int... ms) {
        position = 0;
        script = ms;
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                return fill(buf, offset, size);
            }
        });
    }

    private static synchronized int fill(short[] buf, int offset, int size) {
        Random noise = new Random(position);
        for (int i = 0; i < size; i++, position++) {
            double t = 2 * Math.PI * position / RATE;
            buf[offset + i] = (short) (speech()
                    ? 3000 * (0.7 + 0.3 * Math.sin(4 * t)) * (Math.sin(150 * t) + Math.sin(300 * t) / 2 + Math.sin(450 * t) / 4)
                    : noise.nextInt(61) - 30);
        }
        return size;
    }

    private static boolean speech() {
        long end = 0;
        for (int i = 0; i < script.length; i++) {
            end += (long) script[i] * RATE / 1000;
            if (position < end) return i % 2 == 0;
        }
        return false;
    }

    /** Idles the main looper until Unity got method (with arg, unless null); returns that message's arg. */
    public static String await(String method, String arg) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    if (m[1].equals(method) && (arg == null || arg.equals(m[2]))) return m[2];
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("Unity got no " + method + "(" + arg + ")");
    }

    /**
     * MediaRecorder that writes AMR-NB 12.2k frames (20 ms each) for the time it recorded and tells MediaPlayer the length.
     * As on a phone, prepare fails when the file can't be made, start needs prepare, and stop fails before the first frame.
     */
    @Implements(MediaRecorder.class)
    public static class AmrRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void prepare() {
            try {
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                AmrRecorder.<RuntimeException>raise(e);
            }
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        private static <E extends Exception> void raise(Exception e) throws E {
            throw (E) e;
        }

        @Implementation
        @Override
        protected void start() {
            if (getState() != STATE_PREPARED) throw new IllegalStateException("start before prepare");
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            int frames = (int) (System.currentTimeMillis() - started) / 20;
            if (frames == 0) throw new RuntimeException("stop failed: no audio yet");
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                for (int i = 0; i < frames; i++) {
                    out.write(0x3C);
                    out.write(new byte[31]);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo(frames * 20, 0));
        }
    }
}
