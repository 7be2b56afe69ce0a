/*
 * Blur backend for API 31 and later. It records a bitmap into a RenderNode and attaches a
 * RenderEffect blur, so the blur is applied when the node is drawn, not inside blur(). blur must
 * run before draw to fill the node. draw uses the node on hardware-accelerated canvases and
 * otherwise a lazily created FallbackBlur, which is built from the context set through setContext.
 */
package com.sy.adsdk.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

@TargetApi(31)
public class RenderNodeBlur implements BlurProvider {

    public final RenderNode renderNode = RenderHelper.Api.createRenderNode();

    public Context context;

    public BlurProvider fallbackBlur;

    /**
     * The last radius passed to blur. draw reuses it when it has to go through the fallback.
     */
    public float radius = 1f;

    public int width;

    public int height;

    @Override
    public float getRadius() {
        return 6;
    }

    @Override
    public Bitmap.Config getConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public void destroy() {
        renderNode.discardDisplayList();
        if (fallbackBlur != null) {
            fallbackBlur.destroy();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        this.radius = radius;
        // The node is resized only when the bitmap's dimensions differ from the previous call.
        if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
            height = bitmap.getHeight();
            width = bitmap.getWidth();
            RenderHelper.Api.setSize(renderNode, width, height);
        }
        Canvas c = renderNode.beginRecording();
        c.drawBitmap(bitmap, 0, 0, null);
        renderNode.endRecording();
        renderNode.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        // Returns the input bitmap untouched; the blurred result exists only in the node.
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Bitmap bitmap) {
        if (canvas.isHardwareAccelerated()) {
            canvas.drawRenderNode(renderNode);
            return;
        }

        // Software canvas cannot draw a RenderNode, so use the fallback blur
        if (fallbackBlur == null) {
            fallbackBlur = new FallbackBlur(context);
        }
        fallbackBlur.blur(bitmap, radius);
        fallbackBlur.draw(canvas, bitmap);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
