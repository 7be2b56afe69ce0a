package com.ixvovo.openadsdk.report.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.ixvovo.openadsdk.report.ExposureCallback;

/**
 * Watches a view while it is in a window, checking every 100 ms until at least half of it is on
 * screen, then calls onExposure once. When the view leaves the window after that, onShowDuration
 * gets the time it was shown.
 */
public class ExposureMonitor {

    private static final long CHECK_INTERVAL_MS = 100L;

    private final ExposureCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private boolean exposed;
    private long shownAt;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (view == null || exposed) {
                return;
            }
            if (isVisible(view)) {
                exposed = true;
                shownAt = SystemClock.elapsedRealtime();
                callback.onExposure();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public ExposureMonitor(ExposureCallback callback) {
        this.callback = callback;
    }

    public void attach(View target) {
        this.view = target;
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(check);
                handler.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(check);
                if (exposed && shownAt > 0) {
                    callback.onShowDuration(SystemClock.elapsedRealtime() - shownAt);
                    shownAt = 0;
                }
            }
        });
        if (target.isAttachedToWindow()) {
            handler.post(check);
        }
    }

    public boolean isExposed() {
        return exposed;
    }

    /**
     * Shown, laid out, and at least half of its area on screen.
     */
    public static boolean isVisible(View v) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!v.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visible = (long) rect.width() * rect.height();
        long total = (long) v.getWidth() * v.getHeight();
        return visible * 2 >= total;
    }
}
