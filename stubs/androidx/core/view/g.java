// Stand-in for minified androidx.core helpers used by RenderNodeBlur on API 31+:
// e = RenderEffect.createBlurEffect(x, y, CLAMP), p = RenderNode.setRenderEffect.
package androidx.core.view;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

public final class g {
    public static RenderEffect e(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }

    public static boolean p(RenderNode node, RenderEffect effect) {
        return node.setRenderEffect(effect);
    }
}
