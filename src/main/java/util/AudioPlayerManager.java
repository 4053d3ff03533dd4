/*
 * Singleton elapsed-time counter: startTimer resets to zero and shows it, then a main-thread
 * runnable adds one second and redraws each second until stopTimer.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 音频播放计时: 从0开始每秒把已播放时间(mm:ss)写到时间控件
 */
public class AudioPlayerManager {

    private static final AudioPlayerManager instance = new AudioPlayerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timeTextView;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            // Reposts itself, which keeps the count going.
            handler.postDelayed(this, 1000);
        }
    };

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    public void setTimeTextView(TextView textView) {
        this.timeTextView = textView;
    }

    public void startTimer() {
        // Removing any pending tick first keeps a second start from running two counters.
        handler.removeCallbacks(tick);
        seconds = 0;
        showTime();
        handler.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        // Without a view set, ticks still count but show nothing.
        if (timeTextView != null) {
            timeTextView.setText(TimeFormatter.formatDuration(seconds));
        }
    }
}
