/*
 * Loads a draw ad from the channel SDK through the AMPS draw adapter base, following the same
 * bidding and load flow as the banner adapter, but the loader accepts any non-null Context instead
 * of requiring an Activity. A ready ad with non-null data is kept in drawAd. drawAd backs showAd,
 * isValid, getChannelAdObject and the win and loss notices, and getDrawListInfo wraps it for
 * callers. destroy releases the loader before the base class cleanup.
 */
package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.draw.DrawAdEventListener;
import com.meishu.sdk.core.ad.draw.DrawAdLoader;
import com.meishu.sdk.core.ad.draw.IDrawAd;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapter;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapterListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.adapter.ms.data.MSDrawAd;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSDrawAdapter extends AMPSDrawAdAdapter implements MSBaseAdapter{

    private DrawAdLoader mDrawAdLoader;
    private IDrawAd drawAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adLoad,
                              AMPSDrawAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adLoad, adapterListener);
        // A bid from startBid has already fetched the ad, so this only reports success; without a
        // loader the init and load run again.
        if (isBidding && mDrawAdLoader != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adLoad,
                         AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adLoad, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadAd() {

        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadDrawAdLoader spaceId:" + mSpaceId);

        // Only a null context is rejected here; it reports the generic request failure and creates
        // no loader.
        if (mContext == null) {
            AMPSErrorCode.ChannelErrorEnum loadFailError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
            onAdFailed(loadFailError.getErrorCode(), loadFailError.getErrorMsg());
            return;
        }

        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setFetchCount(adCount)
                .build();


        mDrawAdLoader = new DrawAdLoader(mContext, adSlot, new DrawAdEventListener() {
            @Override
            public void onAdReady(IDrawAd ad) {
                if (ad != null) {
                    // The ad is stored before its data is checked, and cleared again when null
                    // data leads to a failure report below.
                    drawAd = ad;
                    final ResultBean resultBean = ad.getData();
                    // Only null data counts as not ready; the stored ad is then cleared and the
                    // request failure is reported below.
                    final boolean isReady = resultBean != null;
                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdCacheSuccess isReady:" + isReady);
                    if (isReady) {
                        int ecpm = 0;
                        try {
                            if (resultBean != null) {
                                // A failure while reading the eCPM is printed and leaves 0, so the
                                // bid goes out at 0 instead of the load failing.
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            }
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // A bidding request sends the eCPM to the auction; an ordinary request
                        // reports the load.
                        if (isBidding) {
                            onC2SBiddingSuccess(ecpm);
                        } else {
                            onAdLoad();
                        }
                        return;
                    }
                    drawAd = null;
                }

                // Reached for a null ad or an ad whose data is null; the successful path returns
                // before this point.
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                        AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // Without error info the message stays empty; a null message from the SDK becomes
                // the text "null" through String.valueOf.
                String msg = "";
                if (adErrorInfo != null) {
                    msg = adErrorInfo.getMessage();
                }
                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + msg);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),
                        String.valueOf(msg));
            }
        });
        mDrawAdLoader.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        // A missing ad or a missing container both report the container-null error.
        if (drawAd != null && container != null) {
            drawAd.showAd(container);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public Object getChannelAdObject() {
        return drawAd;
    }

    @Override
    public List<AMPSDrawAdExpressInfo> getDrawListInfo() {
        // Builds a new list on each call: empty with no ad, otherwise one fresh MSDrawAd wrapper
        // around the same stored ad.
        List<AMPSDrawAdExpressInfo> infoList = new ArrayList<>();
        if (drawAd != null) {
            infoList.add(new MSDrawAd(drawAd, this, mContext));
        }
        return infoList;
    }

    @Override
    public boolean isValid() {
        return drawAd != null;
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.25121.3";
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Passes the stored ad, null if none loaded, to the shared notice helper; the win notice
        // below works the same way.
        sendLossNoticeDefault(ampsBidResult, drawAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, drawAd);
    }

    @Override
    public void destroy() {
        try {
            // Releases and clears only the loader; drawAd is not cleared here before the base
            // class destroy runs.
            if (mDrawAdLoader != null) {
                mDrawAdLoader.destroy();
            }
            mDrawAdLoader = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }
}
