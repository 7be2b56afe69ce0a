package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.api.ad.SYBannerAd

/**
 * A banner ad laid out from the subclass's layout: the ad's image in syad_iv_banner_image and its
 * title and description in syad_tv_banner_title / syad_tv_banner_desc, with the ad badge and a close button.
 */
abstract class BaseBannerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseAdView(context, attrs, defStyleAttr) {
    abstract fun getLayoutId(): Int

    override fun buildContent(ad: AdxAd) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        findViewById<TextView>(R.id.syad_tv_banner_title)?.text = ad.clickInfo.creative?.title
        findViewById<TextView>(R.id.syad_tv_banner_desc)?.text = ad.clickInfo.creative?.desc
        findViewById<ImageView>(R.id.syad_iv_banner_image)?.let { ImageLoader.load(it, ad.clickInfo.creative?.imageUrl, null) }
        setOnClickListener { onTap() }
        addBadgeAndCloseButton("✕")
    }

    /** The banner ad shown here; its interaction listener hears show, click and close. */
    var banner: SYBannerAd? = null

    override fun onShow() {
        super.onShow()
        banner?.let { it.interactionListener?.onBannerAdShow(it) }
    }

    override fun onClick() {
        super.onClick()
        banner?.let { it.interactionListener?.onBannerAdClick(it) }
    }

    override fun onClose() {
        super.onClose()
        (parent as? ViewGroup)?.removeView(this)
        banner?.let { it.interactionListener?.onBannerAdClose(it) }
    }
}
