/*
 * Express ad that renders through a lazily created BaseTemplateRenderer. The first showAd or
 * startRender builds the renderer through the subclass's factory method, and later calls reuse it.
 * startRender hands over the current listener and starts rendering, showAd attaches the rendered
 * template to a container, and destroy releases the renderer. A static helper turns an ad token
 * into a concrete ad through a caller-supplied factory.
 */
package com.ixvovo.openadsdk.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.BaseExpressAd;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.token.AdTokenManager;

public abstract class TemplateExpressAd<T extends INativeAd, L extends ITemplateInteractionListener> extends BaseExpressAd<INativeAd, ITemplateInteractionListener> {

    protected BaseTemplateRenderer mBaseTemplateRenderer;

    protected Context mContext;

    public TemplateExpressAd(AdSlot adSlot, INativeAd nativeAd) {
        super(adSlot, nativeAd);
    }

    /**
     * 校验并初始化渲染器
     *
     * @param context 上下文
     */
    private void checkAndInitRenderer(Context context) {
        // Created at most once while non-null; if the subclass returns null, the next call tries
        // again.
        if (null == mBaseTemplateRenderer) {
            mBaseTemplateRenderer = createTemplateRenderer(context, mNativeAd);
        }
    }

    public static <E extends TemplateExpressAd<?, ?>> E createAdFromToken(
        AdSlot adSlot,
        String adToken,
        TemplateAdFactory<E> factory
    ) {
        // A null factory, a null slot, or a null or empty token yields null without parsing.
        if (factory == null || adSlot == null || TextUtils.isEmpty(adToken)) {
            return null;
        }

        // 根据 token 解析广告数据
        NativeAdData nativeAdData = AdTokenManager.getInstance().parseToken(adToken, adSlot);
        // A token that fails to parse also yields null, so every failure path returns null rather
        // than throwing.
        if (nativeAdData == null) {
            return null;
        }

        return factory.create(adSlot, nativeAdData);
    }

    /**
     * 创建渲染的 Renderer
     */
    public abstract BaseTemplateRenderer createTemplateRenderer(Context context, INativeAd nativeAd);

    /**
     * 销毁广告
     */
    @Override
    public void destroy() {
        // The renderer reference stays set after release; release nulls its template, so later
        // render calls on it do nothing.
        if (mBaseTemplateRenderer != null) {
            mBaseTemplateRenderer.release();
        }
    }

    /**
     * Falls back to the SDK-wide context when mContext is unset.
     */
    public Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        return FanTiAdSdk.getContext();
    }

    /**
     * @param container 广告容器
     */
    @Override
    public void showAd(ViewGroup container, Context context) {
        // The context given here is used only if this call creates the renderer; an existing
        // renderer keeps the context it was built with.
        checkAndInitRenderer(context);
        if (mBaseTemplateRenderer != null) {
            mBaseTemplateRenderer.renderInto(container);
        }
    }


    @Override
    public void startRender() {
        // The inherited listener is set before show, so the template already has it when the
        // posted render task runs.
        checkAndInitRenderer(getContext());
        if (mBaseTemplateRenderer != null) {
            mBaseTemplateRenderer.setListener(listener);
            mBaseTemplateRenderer.show();
        }
    }


    /**
     * 广告工厂接口
     */
    public interface TemplateAdFactory<E extends TemplateExpressAd<?, ?>> {
        E create(AdSlot adSlot, INativeAd nativeAd);
    }
}
