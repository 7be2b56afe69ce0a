/*
 * A FrameLayout that passes real layout changes to one listener and hands itself to an
 * ExposureMonitor when one is set. setAdMonitor stores the monitor and calls attach with this
 * view. onLayout calls the listener only when the bounds changed.
 */
package com.ixvovo.openadsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.report.monitor.ExposureMonitor;

/**
 * Root view of a template ad. It reports its layout and is watched for exposure.
 */
public class InsightAdView extends FrameLayout {

    public interface OnLayoutChangedListener {
        void onLayoutChanged(int left, int top, int right, int bottom);
    }

    private OnLayoutChangedListener layoutListener;
    private ExposureMonitor adMonitor;

    public InsightAdView(Context context) {
        super(context);
    }

    public void setInsightAdViewLayoutListener(OnLayoutChangedListener listener) {
        this.layoutListener = listener;
    }

    public void setAdMonitor(ExposureMonitor monitor) {
        this.adMonitor = monitor;
        // A null monitor clears the field without attaching anything.
        if (monitor != null) {
            monitor.attach(this);
        }
    }

    public ExposureMonitor getAdMonitor() {
        return adMonitor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipping unchanged passes means the listener hears of each new set of bounds once, not
        // on every layout pass.
        if (changed && layoutListener != null) {
            layoutListener.onLayoutChanged(left, top, right, bottom);
        }
    }
}
