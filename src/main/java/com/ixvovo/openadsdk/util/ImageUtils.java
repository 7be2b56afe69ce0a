/*
 * Rounds an ImageView's corners by clipping it to an outline, with the radius given in dp and an 8
 * dp default.
 */
package com.ixvovo.openadsdk.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public final class ImageUtils {

    private static final float DEFAULT_RADIUS_DP = 8f;

    private ImageUtils() {
    }

    public static void setCornerRadius(ImageView imageView) {
        setCornerRadius(imageView, DEFAULT_RADIUS_DP);
    }

    /**
     * Clips the view to rounded corners of radiusDp.
     */
    public static void setCornerRadius(ImageView imageView, float radiusDp) {
        if (imageView == null) {
            return;
        }
        // Converted to pixels once, so 8 dp at density 2.0 gives 16 px.
        final float radius = radiusDp * imageView.getResources().getDisplayMetrics().density;
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Size is read at outline time, so the rounding follows the view's size after
                // layout.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        imageView.setClipToOutline(true);
    }
}
