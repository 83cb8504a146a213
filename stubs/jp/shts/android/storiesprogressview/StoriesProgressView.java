// Stand-in for the StoriesProgressView library (not served): a row of bars that fill one after
// another, each over the story duration, telling a listener as each story ends.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    private static final long TICK = 50;
    private static final int MAX = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000;
    private StoriesListener listener;
    /** Index of the filling bar, -1 when no run is under way. */
    private int current = -1;
    private long segmentStart;
    private long elapsed;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed = SystemClock.uptimeMillis() - segmentStart;
            if (elapsed < storyDuration) {
                bars.get(current).setProgress((int) (elapsed * MAX / storyDuration));
                handler.postDelayed(this, TICK);
                return;
            }
            bars.get(current).setProgress(MAX);
            if (current < bars.size() - 1) {
                startBar(current + 1);
                listener.onNext();
            } else {
                current = -1;
                running = false;
                listener.onComplete();
            }
        }
    };

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        stop();
        removeAllViews();
        bars.clear();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            bar.setBackgroundColor(Color.LTGRAY);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long millis) {
        storyDuration = millis;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Empties every bar and fills them again from the first; with no bars nothing runs. */
    public void startStories() {
        stop();
        for (ProgressBar bar : bars) {
            bar.setProgress(0);
        }
        if (!bars.isEmpty()) {
            startBar(0);
        }
    }

    public void pause() {
        if (running) {
            elapsed = SystemClock.uptimeMillis() - segmentStart;
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /** Goes on from where pause() stopped; does nothing when running or when no run is under way. */
    public void resume() {
        if (!running && current >= 0) {
            segmentStart = SystemClock.uptimeMillis() - elapsed;
            running = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void destroy() {
        stop();
    }

    private void startBar(int index) {
        current = index;
        elapsed = 0;
        segmentStart = SystemClock.uptimeMillis();
        running = true;
        handler.postDelayed(tick, TICK);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        running = false;
        current = -1;
    }

    public interface StoriesListener {
        void onNext();

        /**
         * Nothing in this stub ever calls onPrev, since it has no reverse() or skip(). In the
         * StoriesProgressView library those step back or ahead a story and call onPrev or onNext.
         */
        void onPrev();

        void onComplete();
    }
}
