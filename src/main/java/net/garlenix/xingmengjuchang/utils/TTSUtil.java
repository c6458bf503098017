/*
 * Wraps Android TextToSpeech to speak text and report an estimated progress percentage to a single
 * listener. The engine initializes asynchronously. Only after it reports success and the locale is
 * accepted does isInitialized become true and the utterance callbacks get attached, so speak calls
 * made earlier are ignored. When an utterance starts, a main-looper Handler polls every 100 ms and
 * divides the elapsed time by a duration estimated from the text length. Done, stop or error
 * cancel the polling, and shutdown cancels it too before releasing the engine.
 */
package net.garlenix.xingmengjuchang.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class TTSUtil {
    private static final String TAG = "TTSUtil";
    private TextToSpeech mTTS;
    private boolean isInitialized = false;
    /**
     * Applied only once, in the init callback.
     */
    private Locale mLocale = Locale.CHINA;
    private ProgressListener mProgressListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Estimated duration in milliseconds, set by speak. The polling runnable stops when this value
     * is not positive.
     */
    private int mTotalDuration = 0;
    private long mStartTime;

    public interface ProgressListener {
        void onStart(String utteranceId);
        void onDone(String utteranceId);
        void onError(String utteranceId, String errorCode);
        void onProgress(String utteranceId, int percent);
    }

    public TTSUtil(Context context) {
        mTTS = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = mTTS.setLanguage(mLocale);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // isInitialized stays false, so every later speak call does nothing.
                    notifyError("TTS_LANGUAGE_NOT_SUPPORTED");
                } else {
                    isInitialized = true;
                    setupCallbacks();
                }
            } else {
                notifyError("TTS_INIT_FAILED");
            }
        });
    }

    private void setupCallbacks() {
        mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // The start time is recorded here, when audio begins, rather than in speak, so any
                // delay before speech starts is not counted as progress.
                mStartTime = System.currentTimeMillis();
                if (mProgressListener != null) {
                    mProgressListener.onStart(utteranceId);
                }
                startProgressTracking(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                stopProgressTracking();
                if (mProgressListener != null) {
                    mProgressListener.onDone(utteranceId);
                }
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                stopProgressTracking();
            }

            @Override
            public void onError(String utteranceId) {
                stopProgressTracking();
                notifyError("PLAYBACK_ERROR");
            }
        });
    }

    private void startProgressTracking(final String utteranceId) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized || mTotalDuration <= 0) return;

                long elapsed = System.currentTimeMillis() - mStartTime;
                // Example: a 10-character text gives 3000 ms, and after 1500 ms this is
                // 1500*100/3000 = 50 percent. elapsed is a long, so the multiplication does not
                // overflow int.
                int percent = (int) ((elapsed * 100) / mTotalDuration);
                percent = Math.min(100, Math.max(0, percent));

                if (mProgressListener != null) {
                    mProgressListener.onProgress(utteranceId, percent);
                }

                // Rescheduling stops at 100 percent even if speech is still running, and onDone
                // reports completion later.
                if (percent < 100) {
                    mHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    private void stopProgressTracking() {
        // Passing null removes every pending callback and message on this handler, not only the
        // progress runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void speak(String text) {
        if (!isInitialized) return;
        Bundle params = new Bundle();
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                "utterance_" + System.currentTimeMillis());
        // About 300 ms per character with a 1000 ms floor. A 2-character text gives 600, which is
        // raised to 1000.
        mTotalDuration = Math.max(1000, text.length() * 300);
        // QUEUE_FLUSH drops whatever is still queued or speaking, so each call replaces the
        // previous utterance.
        mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    private void notifyError(String errorCode) {
        if (mProgressListener != null) {
            // Errors not tied to a specific utterance pass a null id.
            mProgressListener.onError(null, errorCode);
        }
    }

    public void shutdown() {
        stopProgressTracking();
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
    }
}
