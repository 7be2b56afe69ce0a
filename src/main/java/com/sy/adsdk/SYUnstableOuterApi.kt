/*
 * Gives aggregation adapters a static entry point into the ad SDK for log forwarding, ad lifecycle
 * callbacks and analytics events. Callbacks that carry a ClientBiddingAd pass through only when
 * that ad is also an SYAdCallable; otherwise they do nothing. Reporting methods build an
 * EventParams for Analytics. A null required argument makes !! throw, so the event is skipped and
 * the exception is logged. Each public method catches every Throwable, so no failure reaches the
 * calling adapter, and onMediaRequest then returns an empty string instead of an id.
 */
package com.sy.adsdk

import com.sy.adsdk.api.AdBidLossInfo
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYAdCallable
import com.sy.adsdk.core.Analytics
import com.sy.adsdk.core.EventParams
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.UuidGenerator

/**
 * [class] SYUnstableOuterApi
 *
 * [desc] 广告sdk供外部调用的针对各聚合sdk的隐藏api<br/>
 * 仅供交叉升级模块使用<br/>
 * 广告sdk不会对外部调用
 */
object SYUnstableOuterApi {

    @JvmField
    var MEDIA_REQUEST_ID = "media_request_id"

    /**
     * Reflects Logger2.enabled; the sout methods below log through Logger2.logger without reading
     * this flag themselves.
     */
    @JvmStatic
    fun enableSOUT(): Boolean {
        return Logger2.enabled
    }


    /**
     * [method] sout
     *
     * [desc] 打印log通知到广告sdk,之后接口由自行决定
     *
     * @param log :
     */
    @JvmStatic
    fun sout(log:String){
        Logger2.logger.log(log)
    }


    /**
     * Throwable variant of sout, handed to the same Logger2.logger.log.
     */
    @JvmStatic
    fun sout(log:Throwable){
        Logger2.logger.log(log)
    }


    /**
     * [method] onReceiveAd
     *
     * [desc] 广告物料返回
     *
     * @param adData : 广告物料
     * @param requestTime : 请求时间
     * @param initTime : 初始化时间
     * @param receiveTime : 收到跟踪时间
     * @param bundle : 其他需要额外添加的参数
     */
    @JvmStatic
    @JvmOverloads
    fun onReceiveAd(adData: ClientBiddingAd?, requestTime: Long, initTime: Long, receiveTime: Long, bundle: MutableMap<String, Any?>? = null){
        // With @JvmOverloads, Java callers also get a four-argument overload that passes a null
        // bundle.
        try {
            // Null ads and ads that are not SYAdCallable are ignored without any log line.
            if (adData is SYAdCallable){
                Logger2.logger.log("onReceiveAd")
                // A given bundle is filled in place, so the caller's own map gains the three
                // timing keys and any existing values under those keys are replaced. A null bundle
                // gets a fresh HashMap.
                val params = bundle?:HashMap<String, Any?>()
                params["aggrequesttime"] = requestTime
                params["agginitsuctime"] = initTime
                params["aggreceivertime"] = receiveTime
                adData.onMediaReceiveAd(params)
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

    /**
     * [method] onMediaLoad
     *
     * [desc] 聚合sdk广告加载成功回调
     *
     * @param adData : 广告
     * @param bundle : 其他需要额外添加的参数
     */
    @JvmStatic
    fun onMediaLoad(adData: ClientBiddingAd?, bundle: Map<String, Any?>?){
        try {
            // Uses the same SYAdCallable gate as onReceiveAd and forwards the bundle as is,
            // including null.
            if (adData is SYAdCallable){
                adData.onMediaLoadAd(bundle)
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

    /**
     * [method] onReceiveAdShow
     *
     * [desc] 收到广告展示回调
     *
     * @param adData : 广告
     * @param bundle : 其他需要额外添加的参数
     */
    @JvmStatic
    fun onReceiveAdShow(adData: ClientBiddingAd?, bundle: Map<String, Any?>?){
        try {
            if (adData is SYAdCallable){
                adData.onMediaReceiveAdShow(bundle)
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

    /**
     * [method] onReceiveAdClick
     *
     * [desc] 收到广告点击回调
     *
     * @param adData : 广告
     * @param bundle : 其他需要额外添加的参数
     */
    @JvmStatic
    fun onReceiveAdClick(adData: ClientBiddingAd?, bundle: Map<String, Any?>?){
        try {
            if (adData is SYAdCallable){
                adData.onMediaReceiveAdClick(bundle)
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }


    /**
     * [method] onMediaRequest
     *
     * [desc] 收到媒体sdk请求
     *
     * @param slot : 广告位
     */
    @JvmStatic
    fun onMediaRequest(aggSdk:String?, slot:String?, bundle: Map<String, Any?>?):String{
        return try {
            // On success the returned value is this same id, which is also written to the event as
            // both requestId and originRequestId.
            val requestId = UuidGenerator.instance.generateId()
            // 参数为空时记录异常并返回空串
            val sdk = aggSdk!!
            val slotId = slot!!
            // Report failures are swallowed here, so a failed report still returns the id rather
            // than the empty string from the outer catch.
            try {
                Analytics.instance.get().report("sdk_media_req", EventParams().apply {
                    put("aggsdk", sdk)
                    this.slotId = slotId
                    this.requestId = requestId
                    originRequestId = requestId
                    // Bundle entries are put after the fixed fields.
                    bundle?.forEach {
                        put(it.key, it.value)
                    }
                })
            }catch (e:Throwable){
            }
            requestId
        }catch (e:Throwable){
            Logger2.logger.log(e)
            ""
        }
    }


    /**
     * [method] onThirdAggSdkInitSuccess
     *
     * [desc] 初始化成功回调
     *
     * @param sdkName : 当前回调的sdk的名称
     * @param initTime : 初始化耗时
     * @param aggAdapterVer : 聚合适配器版本
     * @param aggSdkVer : 聚合sdk版本
     */
    @JvmStatic
    fun onThirdAggSdkInitSuccess(
            sdkName:String?, initTime:Long, aggAdapterVer:String?, aggSdkVer:String?) {
        try {
            // The versions are collected in a separate map and put into the event last. Null
            // versions are put as null values.
            val bundle = HashMap<String, String?>()
            bundle["aggadapterver"] = aggAdapterVer
            bundle["aggsdkver"] = aggSdkVer
            // sdk名称为空时只记录异常,不上报
            val sdk = sdkName!!
            try {
                Analytics.instance.get().report("sdk_third_agg_init", EventParams().apply {
                    put("aggsdk", sdk)
                    // Success is reported with code 0 and an empty msg, the same fields that the
                    // failure variant fills with real values.
                    put("success", true)
                    put("cost", initTime)
                    put("code", 0)
                    put("msg", "")
                    bundle.forEach {
                        put(it.key, it.value)
                    }
                })
            }catch (e:Throwable){
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

    /**
     * [method] onThirdAggSdkInitFail
     *
     * [desc] 初始化失败回调
     *
     * @param sdkName : 当前回调的sdk的名称
     * @param initTime : 初始化耗时
     */
    @JvmStatic
    fun onThirdAggSdkInitFail(sdkName:String?, initTime:Long, code:Int, msg:String?,
                              aggAdapterVer:String?, aggSdkVer:String?) {
        try {
            val bundle = HashMap<String, String?>()
            bundle["aggadapterver"] = aggAdapterVer
            bundle["aggsdkver"] = aggSdkVer
            // sdk名称为空时只记录异常,不上报
            val sdk = sdkName!!
            try {
                // Uses the same event name as the success path; only the success flag, code and
                // msg differ.
                Analytics.instance.get().report("sdk_third_agg_init", EventParams().apply {
                    put("aggsdk", sdk)
                    put("success", false)
                    put("cost", initTime)
                    put("code", code)
                    put("msg", msg?:"")
                    bundle.forEach {
                        put(it.key, it.value)
                    }
                })
            }catch (e:Throwable){
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }


    /**
     * [method] notifyBidLossNoRec
     *
     * [desc] 未收到竞价的客户端竞败通知<br/>
     * 该接口回调仅表示,值已传递,不一定收到值
     *
     * @param bidLossInfo : 客户端竞价失败上报数据,值为null时不上报
     * @param sdkName : 聚合sdk标识
     * @param requestId : 请求id
     * @param slotId : 广告代码位
     * @param time : 竞败通知时间点
     * @param bundle : 其他参数
     */
    @JvmStatic
    fun notifyBidLossNoRec(bidLossInfo:AdBidLossInfo?,
                           sdkName:String?, requestId:String?, slotId:String?, time:Long,
                           bundle: Map<String, Any?>?){
        try {
            // A null bidLossInfo skips everything, including the argument checks, so nothing is
            // reported or logged.
            if (bidLossInfo != null){
                // 必要参数为空时只记录异常,不上报
                val sdk = sdkName!!
                val reqId = requestId!!
                val slot = slotId!!
                // As in the other reporters, a failure inside report is dropped without logging.
                try {
                    Analytics.instance.get().report("sdk_ad_bid_fail_norec", EventParams().apply {
                        this.slotId = slot
                        this.time = time
                        this.requestId = reqId
                        originRequestId = reqId
                        put("aggsdk", sdk)
                        bundle?.forEach {
                            put(it.key, it.value)
                        }
                        // type, winprice and winadn are written after the bundle entries, so they
                        // are applied last for any key the bundle shares with them.
                        this.type = bidLossInfo.type
                        put("winprice", bidLossInfo.price)
                        put("winadn", bidLossInfo.adnName)
                    })
                }catch (e:Throwable){
                }
            }
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }


}
