/*
 * Centered white hint text whose shake detector lives only while the view is in a window:
 * attaching starts one, detaching stops and drops it, and bindListener starts one at once if
 * already attached. Detectors call fire, so the listener current at that moment is used.
 */
package com.ixvovo.openadsdk.shake.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvovo.openadsdk.shake.ShakeDetector;
import com.ixvovo.openadsdk.shake.ShakeInfo;
import com.ixvovo.openadsdk.trigger.TriggerCallback;

/**
 * A "shake" hint that listens for a shake while it is in a window.
 */
public class ShakeView extends FrameLayout {

    private ShakeInfo shakeInfo = new ShakeInfo();
    private ShakeDetector detector;
    private TriggerCallback listener;

    public ShakeView(Context context) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText("摇一摇");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setShakeInfo(ShakeInfo shakeInfo) {
        this.shakeInfo = shakeInfo != null ? shakeInfo : new ShakeInfo();
    }

    /**
     * With tapTriggers a tap on the hint fires the listener too.
     */
    public void bindListener(TriggerCallback listener, boolean tapTriggers) {
        // Without tapTriggers no click listener is set here.
        this.listener = listener;
        if (tapTriggers) {
            setOnClickListener(v -> fire());
        }
        if (isAttachedToWindow()) {
            startDetector();
        }
    }

    private void fire() {
        if (listener != null) {
            listener.onTrigger();
        }
    }

    private void startDetector() {
        // No detector is made until a listener is bound.
        if (listener == null) {
            return;
        }
        // A rebind while attached replaces the running detector rather than adding a second one.
        if (detector != null) {
            detector.stop();
        }
        // Uses the ShakeInfo held now, so setShakeInfo takes effect at the next attach or bind;
        // after one shake the detector stops and does not restart until then.
        detector = new ShakeDetector(getContext(), shakeInfo, 300L, this::fire);
        detector.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startDetector();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detector != null) {
            detector.stop();
            detector = null;
        }
    }
}
