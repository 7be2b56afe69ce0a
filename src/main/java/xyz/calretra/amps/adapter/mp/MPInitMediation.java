/*
 * Initializes the MP SDK once per process on behalf of every MP adapter and answers each adapter's
 * init callback. initSDK checks that the SDK classes are present and answers at once when init has
 * already succeeded. Otherwise it queues the callback under the instance lock and lets only the
 * thread that flips isInitializing run initMPSDK. initMPSDK resolves the app secret, validates its
 * inputs, builds the SDK config with privacy hooks and calls PtgAdSdk.init. notifyAllCallBacks
 * then drains the queue under the same lock and, on failure, rearms isInitializing so that a later
 * call retries. The bidding helpers translate AMPS bid results into SDK win and loss notices.
 */
package xyz.calretra.amps.adapter.mp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bz.adsdk.lib.PtgAdSdk;
import com.bz.adsdk.lib.PtgSDKConfig;
import com.bz.adsdk.lib.interf.PtgAd;
import com.bz.adsdk.lib.interf.PtgCustomController;
import com.bz.adsdk.lib.model.AdBidLossReason;
import com.bz.adsdk.lib.model.AdLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.config.model.AMPSLocation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * MP SDK初始化媒介类，管理SDK的单例初始化、回调维护与核心配置参数注入
 * 保证多广告位场景的初始化安全性
 */
public class MPInitMediation extends AMPSChannelInitMediation {

    /** 供应商标识：MP */
    public static final String AMPS_CHANNEL_NETWORK_NAME_MP = "MP";

    /** MP SDK 入口类全类名（用于校验SDK是否导入） */
    public static final String CHANNEL_SDK_MP_CLASSNAME = "com.bz.adsdk.lib.PtgAdSdk";

    /** 日志统一标识 */
    public static final String AMPS_CHANNEL_LOG_TAG_MP = "MPSDK";

    /** 单例模式 - volatile防止指令重排 */
    private static volatile MPInitMediation instance = null;

    /** 初始化状态标识，true=已初始化成功 */
    private volatile boolean isInitSuccess = false;

    /** 初始化进行中标识（原子操作保证线程安全） */
    private final AtomicBoolean isInitializing = new AtomicBoolean(false);

    /** 初始化回调列表，存放所有待通知的广告适配器回调 */
    private final List<IAMPSChannelInitCallBack> mInitCallbackList = new ArrayList<>();

    /**
     * 单例获取：双重检查锁定（DCL）保证线程安全
     */
    public static MPInitMediation getInstance() {
        // Double-checked locking. The volatile field makes the fully constructed instance visible
        // to threads that skip the lock.
        if (null == instance) {
            synchronized (MPInitMediation.class) {
                if (null == instance) {
                    instance = new MPInitMediation();
                }
            }
        }
        return instance;
    }

    /**
     * 获取MP对应的广告SDK版本，返回空
     */
    @Override
    public String getNetworkVersion() {
        return "";
    }

    /**
     * 核心初始化入口：统一校验、参数注入、初始化SDK
     * 1. SDK导入校验（检测类是否存在）
     * 2. 按需触发初始化（已初始化直接回调）
     * 3. 线程安全回调管理
     * 4. 配置参数注入
     *
     * @param ampsInitAdapterConfig 平台配置参数，包含appId、appSecret、隐私等
     * @param ampsChannelInitCallBack 初始化结果回调（单个适配器回调）
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig ampsInitAdapterConfig,
                        IAMPSChannelInitCallBack ampsChannelInitCallBack) {

        // 1. 校验MP SDK是否导入
        if (!SystemUtil.hasSdk(CHANNEL_SDK_MP_CLASSNAME)) {
            // Only this caller's callback fails. Nothing is queued and isInitializing is
            // untouched, so a later call checks again.
            initSDKFail(ampsChannelInitCallBack,
                    new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }

        // 2. 已初始化：直接执行回调，无需重复初始化
        if (isInitSuccess) {
            // A lock-free fast path. isInitSuccess is volatile and is set before the queue is
            // drained, so a true value here means nothing is left to wait for.
            initSDKSuccess(ampsChannelInitCallBack);
            return;
        }

        // 3. 多广告位并发场景：线程安全添加回调
        synchronized (this) {
            // A null callback is not queued but can still start initialization. Queuing happens
            // before the compareAndSet below, so callers arriving while another thread initializes
            // are answered by notifyAllCallBacks. A caller that gets here once init has succeeded
            // is answered at once, as no notification follows.
            if (isInitSuccess) {
                initSDKSuccess(ampsChannelInitCallBack);
                return;
            }
            if (ampsChannelInitCallBack != null) {
                mInitCallbackList.add(ampsChannelInitCallBack);
            }
        }

        // 4. 原子操作：保证仅一个线程执行初始化，其他线程等待回调
        if (isInitializing.compareAndSet(false, true)) {
            // 执行核心初始化
            initMPSDK(ampsInitAdapterConfig);
        }
    }

    /**
     * MP核心初始化逻辑（从平台配置注入核心参数）
     */
    private void initMPSDK(AMPSInitAdapterConfig ampsInitAdapterConfig) {
        // 获取全局上下文（使用getApplicationContext，防止内存泄漏）
        Context context = AMPSSDK.getContext();
        // The application comes from the global AMPS context. If that context is null or its
        // application context is not an Application, validation below fails initialization.
        Application application = null;
        if (context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }

        // seatAppSecret wins when it is non-empty. Otherwise the secret comes from the "appSecret"
        // entry of the "mp_sdk_config" map in the local extras. If neither is present, the secret
        // stays empty and initialization fails.
        String appSecret = "";
        // 优先使用标准字段
        String seatAppSecret = ampsInitAdapterConfig.getSeatAppSecret();
        if (!TextUtils.isEmpty(seatAppSecret)) {
            appSecret = seatAppSecret;
        } else {
            Map<String, Object> channelConfig = null;

            // 先判断父字段是否存在，防止空指针
            if (ampsInitAdapterConfig.getLocalExtraMap() != null) {
                // The entry is expected to be a Map keyed by String, and the cast is unchecked.
                channelConfig = (Map<String, Object>) ampsInitAdapterConfig.getLocalExtraMap().get("mp_sdk_config");
            } else {
                channelConfig = null;
            }

            if (channelConfig != null) {

                Object secret = channelConfig.get("appSecret");
                if (secret != null) {
                    // Any value type is accepted and turned into text, for example the Integer 123
                    // becomes "123".
                    appSecret = String.valueOf(secret);
                }
            }

        }

        // 关键参数校验：缺失则直接回调初始化失败（必选参数）
        if (application == null
                || TextUtils.isEmpty(ampsInitAdapterConfig.getAppId())
                || TextUtils.isEmpty(appSecret)) {
            // Failing here drains every queued callback with the init-error code and resets
            // isInitializing, so the next initSDK call tries again.
            notifyAllCallBacks(false,
                    new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }

        // 获取隐私配置
        AMPSPrivacyConfig ampsPrivacyConfig = ampsInitAdapterConfig.getPrivacyConfig();

        // 2. 构建MP SDK初始化配置（核心入参，从平台配置注入）
        PtgSDKConfig.Builder configBuilder = new PtgSDKConfig.Builder()
                .setAppName(ampsInitAdapterConfig.getAppName())        // 应用名
                .setMediaId(ampsInitAdapterConfig.getAppId())      // MP媒体ID（从平台配置获取）
                .setMediaSecret(appSecret)//广告平台appSecret信息
                .setDebug(ampsInitAdapterConfig.isDebug());             // 调试模式

        // 3. 隐私配置注入
        if (ampsPrivacyConfig != null) {
            // The controller reads the privacy config on each SDK query rather than copying values
            // now. Later changes to that same config object are therefore what the SDK sees.
            configBuilder.setPtgCustomController(new PtgCustomController() {

                @Override
                public boolean isAllowSDKObtainAndroidId() {
                    return ampsPrivacyConfig.isCanUseAndroidId();
                }

                @Override
                public String getMediaAndroidId() {
                    return ampsPrivacyConfig.getAndroidId();
                }

                @Override
                public boolean isAllowSDKObtainLocation() {
                    return ampsPrivacyConfig.isCanUseLocation();
                }

                @Override
                public AdLocation getMediaLocation() {
                    AMPSLocation ampsLocation = ampsPrivacyConfig.getLocation();
                    AdLocation location = new AdLocation();
                    if (ampsLocation != null){
                        location.setLatitude(ampsLocation.getLatitude());
                        location.setLongitude(ampsLocation.getLongitude());
                        return location;
                    }

                    // A non-null AdLocation is always returned. Without an AMPS location, its
                    // coordinates keep the defaults of a new AdLocation.
                    return location;
                }

                @Override
                public boolean isAllowSDKObtainNetworkState() {
                    return ampsPrivacyConfig.isCanUsePhoneState();
                }

                @Override
                public boolean isAllowSDKObtainOaId() {
                    return ampsPrivacyConfig.isCanUseOaid();
                }

                @Override
                public String getMediaDeviceOaId() {
                    return ampsPrivacyConfig.getDevOaid();
                }

                @Override
                public String getMediaMacAddress() {
                    return ampsPrivacyConfig.getMacAddress();
                }

                @Override
                public boolean isAllowSDKObtainWifiState() {
                    return ampsPrivacyConfig.isCanUseWifiState();
                }

                @Override
                public String getMediaDeviceImei() {
                    return ampsPrivacyConfig.getDevImei();
                }

            });
        }

        try {
            // 设置摇一摇广告与个性化推荐开关
            if (ampsPrivacyConfig != null) {
                // The shake and personalization switches are applied before PtgAdSdk.init. They
                // run only when a privacy config exists, so otherwise the SDK keeps its own
                // defaults.
                PtgAdSdk.setSensorStatus(ampsPrivacyConfig.isCanUseShakeAd());
                PtgAdSdk.setPersonalizedState(ampsPrivacyConfig.isSupportPersonalized());
            }

            // 4. 初始化MP SDK（全局仅调用一次）
            PtgAdSdk.init(application, configBuilder.build());

            // 5. 更新状态并通知所有回调
            isInitSuccess = true;
            // isInitSuccess was set just before notifying. A caller that takes the lock after that
            // point is answered by the recheck in initSDK and is never queued into a list that
            // will not be drained again.
            AMPSLogUtil.d("amps_log_tag", AMPS_CHANNEL_LOG_TAG_MP + " init success");
            notifyAllCallBacks(true, null);
        } catch (Exception exception) {
            // Any exception from the switches, the config build or init fails all queued callbacks
            // and makes a retry possible.
            exception.printStackTrace();
            // 初始化异常：通知所有回调失败
            notifyAllCallBacks(false,
                    new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
        }
    }

    /**
     * 线程安全的回调通知（仅初始化完成后执行）
     *
     * @param success 初始化是否成功
     * @param ampsError 失败错误码（成功时为null）
     */
    private synchronized void notifyAllCallBacks(boolean success, AMPSError ampsError) {
        // 遍历所有回调，执行成功/失败逻辑
        for (IAMPSChannelInitCallBack callback : mInitCallbackList) {
            // Each queued callback is answered exactly once, and then the list is cleared, all
            // while holding the lock that initSDK uses for queuing.
            if (success) {
                initSDKSuccess(callback);
            } else {
                initSDKFail(callback, ampsError);
            }
        }

        // 释放回调列表，保证通知一次性
        mInitCallbackList.clear();
        // 失败时重置标识，允许后续重试
        if (!success) {
            // After success, isInitializing stays true, so compareAndSet can never start a second
            // PtgAdSdk.init.
            isInitializing.set(false);
        }
    }

    /**
     * 获取聚合平台适配器标识（唯一、统一）
     */
    @Override
    public String getNetworkName() {
        return AMPS_CHANNEL_NETWORK_NAME_MP;
    }

    // ==============================    竞价相关方法      ==============================

    /**
     * 发送竞价获胜通知
     */
    public void sendWinNotice(PtgAd ptgAd, AMPSBidResult ampsBidResult){
        // A missing ad or bid result sends no notice at all.
        if (ptgAd == null || ampsBidResult == null){
            return;
        }
        try {
            // The SDK receives the win price first and the eCPM second.
            ptgAd.notifyBidWin(ampsBidResult.getWinPrice(), ampsBidResult.getEcpm());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取竞败原因码
     */
    public String getLossReason(int reason){
        // Reason 1 maps to "1002", reason 2 to "1001" and reason 3 to "1003". Any other value, for
        // example 0 or 4, keeps "1005".
        String lossCode = "1005";

        switch (reason){
            case 1:
                lossCode = "1002";
                break;
            case 2:
                lossCode = "1001";
                break;
            case 3:
                lossCode = "1003";
                break;
        }
        return lossCode;
    }

    /**
     * 发送竞价失败通知
     */
    public void sendLossNotice(PtgAd ptgAd, AMPSBidResult ampsBidResult) {
        if (ptgAd == null || ampsBidResult == null){
            return;
        }
        try {
            AdBidLossReason adBidLossReason = new AdBidLossReason();
            // For example, a result with reason 2 sends loss code "1001".
            adBidLossReason.setLossCode(getLossReason(ampsBidResult.getReason()));
            // The price reported as the winning one is the bid result's eCPM, not getWinPrice as
            // in the win notice.
            adBidLossReason.setWinPrice(ampsBidResult.getEcpm());
            ptgAd.notifyBidLoss(adBidLossReason);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
