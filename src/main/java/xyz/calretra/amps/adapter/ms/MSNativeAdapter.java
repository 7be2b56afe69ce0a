/*
 * Loads MeiShu native ads for the AMPS native adapter base and wraps each returned item as an
 * MSNativeAd. Both loadNetworkAd and startBid call initSDK. loadAd reads optional width and height
 * overrides and builds a RecyclerMixAdLoader for adCount ads. Its onAdReady stores the whole list,
 * then uses the first item's ecpm either as the bid price or to confirm a plain load.
 * getNativeListInfo builds the wrapper list from mRecyclerAdDatas once and caches it. The first
 * list item also stands for the batch in win and loss notices and in getChannelAdObject.
 */
package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.ms.data.MSNativeAd;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSNativeAdapter extends AMPSNativeAdapter implements MSBaseAdapter {
    /**
     * Created in loadAd; together with a stored list, it marks that a bid request already got ads.
     */
    private RecyclerMixAdLoader mRecyclerMixAdLoader;
    /**
     * Full list from the last onAdReady that had at least one item; null until then, which isValid
     * reads as not loaded.
     */
    private List<RecyclerAdData>mRecyclerAdDatas;
    /**
     * Built on the first getNativeListInfo call; later calls return the same list.
     */
    private List<AMPSNativeAdExpressInfo> ampsNativeAdExpressInfoList;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener nativeAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, nativeAdAdapterListener);
        // Needs both a stored list and a loader, meaning an earlier bid already got ads, before it
        // skips the second request.
        if(isBidding && mRecyclerAdDatas != null && mRecyclerMixAdLoader != null)
        {
            onAdLoad();
            return;
        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","MeiShu start loadAd spaceId:"+mSpaceId);
        // The amps_ms_native_width and amps_ms_native_height parameters override the express view
        // size only when they are Numbers; 300.0 becomes 300 through intValue. Other types are
        // ignored.
        if(localCustomParameter!= null) {
            Object localNativeWidth = localCustomParameter.get("amps_ms_native_width");
            if(localNativeWidth instanceof Number)
                expressViewWidth = ((Number) localNativeWidth).intValue();
            Object localNativeHeight = localCustomParameter.get("amps_ms_native_height");
            if(localNativeHeight instanceof Number)
                expressViewHeight = ((Number) localNativeHeight).intValue();
        }
        // adCount sets how many ads one request fetches.
        MsAdSlot msAdSlot = new MsAdSlot.Builder().setPid(mSpaceId).setFetchCount(adCount).setWidth(expressViewWidth).setHeight(expressViewHeight).build();

        mRecyclerMixAdLoader = new RecyclerMixAdLoader(mContext, msAdSlot, new RecyclerAdEventListener() {
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                String message ="";
                if(errorInfo!=null)
                    message = errorInfo.getMessage();
                AMPSLogUtil.d("amps_log_tag","MeiShu onAdError message:"+message);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(),String.valueOf(message));
            }

            @Override
            public void onAdReady(List<RecyclerAdData> list) {
                if(list !=null && !list.isEmpty())
                {
                    // The list is stored before the ecpm check, so it stays set even when the
                    // failure path below runs.
                    mRecyclerAdDatas = list;
                    boolean isReady = false;
                    RecyclerAdData recyclerAdData= list.get(0);
                    // Only the first item decides readiness: it must be non-null and have a
                    // non-empty ecpm string.
                    if(recyclerAdData !=null && !TextUtils.isEmpty(recyclerAdData.getData().getEcpm()))
                    {
                        isReady = true;
                    }
                    int tmpEcpm = 0;
                    AMPSLogUtil.d("amps_log_tag","MeiShu onAdCacheSuccess isReady:"+isReady);
                    if(isReady)
                    {
                        // A non-integer ecpm such as "12.5" throws; the error is printed and the
                        // price stays 0.
                        try {
                            recyclerAdData= list.get(0);
                            if(recyclerAdData !=null) {
                                tmpEcpm = Integer.valueOf(recyclerAdData.getData().getEcpm());
                            }
                        }catch (Throwable error)
                        {
                            error.printStackTrace();
                        }
                        // The first item's price answers a bid; otherwise the batch is reported as
                        // a plain load.
                        if(isBidding)
                        {
                            onC2SBiddingSuccess(tmpEcpm);
                        }else
                        {
                            onAdLoad();
                        }
                        return;
                    }
                }
                // Reached for a null or empty list, or when the first item has no ecpm.
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                onAdFailed(channelErrorEnum.getErrorCode(),channelErrorEnum.getErrorMsg());
            }

        });

        mRecyclerMixAdLoader.loadAd();
    }
    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        // Each wrapper gets mAdEcpm, or in bidding mode the item's own getPrice. Two bid items
        // priced 100 and 80 give wrappers carrying 100 and 80, not the first item's ecpm.
        if(ampsNativeAdExpressInfoList == null)
        {
            ampsNativeAdExpressInfoList = new ArrayList<>();
            // A missing or empty list still caches an empty wrapper list.
            if(mRecyclerAdDatas != null && mRecyclerAdDatas.size() > 0)
            {
                int tmpEcpm;
                for(RecyclerAdData nativeAdData :mRecyclerAdDatas)
                {
                    tmpEcpm = mAdEcpm;
                    if(isBidding)
                    {
                        try {
                            tmpEcpm = nativeAdData.getData().getPrice();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    ampsNativeAdExpressInfoList.add(new MSNativeAd(nativeAdData, this, tmpEcpm));
                }
            }
        }
        return ampsNativeAdExpressInfoList;
    }


    @Override
    public boolean isValid() {
        return mRecyclerAdDatas !=null;
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        // Uses the first item as the channel object, and sends nothing when no ads were stored.
        if(mRecyclerAdDatas != null && mRecyclerAdDatas.size() > 0)
        {
            sendWinNoticeDefault(bidResult, mRecyclerAdDatas.get(0));
        }
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        // Same rule as the win notice: the first item is passed, and nothing is sent without
        // stored ads.
        if(mRecyclerAdDatas != null && mRecyclerAdDatas.size() > 0)
        {
            sendLossNoticeDefault(bidResult, mRecyclerAdDatas.get(0));
        }
    }

    @Override
    public Object getChannelAdObject() {
            try {
                if (mRecyclerAdDatas != null && mRecyclerAdDatas.size() > 0) {
                    return mRecyclerAdDatas.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
    }

    @Override
    public String getAdapterVersion() {
        return "5.1.25121.3";
    }
}
