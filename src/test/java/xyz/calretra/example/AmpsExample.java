package xyz.calretra.example;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.bd.BDDrawAdapter;
import xyz.calretra.amps.adapter.mp.MPBannerAdapter;
import xyz.calretra.amps.adapter.mp.MPInterstitialAdapter;
import xyz.calretra.amps.adapter.mp.MPNativeAdapter;
import xyz.calretra.amps.adapter.ms.MSBannerAdapter;
import xyz.calretra.amps.adapter.ms.MSDrawAdapter;
import xyz.calretra.amps.adapter.ms.MSInterstitialAdapter;
import xyz.calretra.amps.adapter.ms.MSNativeAdapter;
import xyz.calretra.amps.adapter.ms.MSRewardVideoAdapter;
import xyz.calretra.amps.adapter.ms.MSSplashAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.yk.YKInterstitialAdapter;
import xyz.calretra.amps.adapter.yk.YKNativeAdapter;
import xyz.calretra.amps.adapter.yk.YKRewardVideoAdapter;
import xyz.calretra.amps.adapter.yk.YKSplashAdapter;
import xyz.calretra.amps.adapter.yk.YKUnifiedNativeAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.model.AMPSAdapterModel;

/**
 * The AMPS core's part, once per channel and format: create the adapter, load (its channel inits
 * first), show the ad, tap it and close it, printing every callback.
 * Run: mvn -B test -Dtest=AmpsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AmpsExample {
    private static final String INSIGHT_VIEW = "com.ixvovo.openadsdk.view.InsightAdView";

    @Test
    public void everyAdapterLoadsAndShows() {
        AmpsHost host = new AmpsHost();

        MSSplashAdapter msSplash = new MSSplashAdapter();
        msSplash.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-splash"), host);
        msSplash.showAd(host.container);
        tapAndReset(host);

        MSBannerAdapter msBanner = new MSBannerAdapter();
        msBanner.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-banner"), host);
        msBanner.showAd(host.container);
        tapAndReset(host);

        MSInterstitialAdapter msInter = new MSInterstitialAdapter();
        msInter.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-inter"), host);
        msInter.showAd(host.activity);
        tapAndReset(host);

        MSRewardVideoAdapter msReward = new MSRewardVideoAdapter();
        msReward.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-reward"), host);
        msReward.showAd(host.activity);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapAndReset(host);

        MSNativeAdapter msNative = new MSNativeAdapter();
        msNative.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-native"), host);
        showNative(host, msNative.getNativeListInfo());

        MSDrawAdapter msDraw = new MSDrawAdapter();
        msDraw.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-draw"), host);
        showDraw(host, msDraw.getDrawListInfo());

        MPBannerAdapter mpBanner = new MPBannerAdapter();
        mpBanner.loadNetworkAd(host.activity, AmpsHost.model("mp-app", "mp-banner"), host);
        mpBanner.showAd(host.container);
        tapAndReset(host);

        MPInterstitialAdapter mpInter = new MPInterstitialAdapter();
        mpInter.loadNetworkAd(host.activity, AmpsHost.model("mp-app", "mp-inter"), host);
        mpInter.showAd(host.activity);
        tapAndReset(host);

        MPNativeAdapter mpNative = new MPNativeAdapter();
        mpNative.loadNetworkAd(host.activity, AmpsHost.model("mp-app", "mp-native"), host);
        showNative(host, mpNative.getNativeListInfo());

        BDDrawAdapter bdDraw = new BDDrawAdapter();
        bdDraw.loadNetworkAd(host.activity, AmpsHost.model("bd-app", "bd-draw"), host);
        showDraw(host, bdDraw.getDrawListInfo());

        // client-side bidding: bid, then the core settles it and loads the winner
        MSBannerAdapter bidder = new MSBannerAdapter();
        AMPSAdapterModel bidModel = AmpsHost.model("ms-app", "ms-bid");
        bidder.startBid(host.activity, bidModel, host);
        bidder.sendWinNotice(new AMPSBidResult(150, 150, 0, "MeiShu"));
        bidder.loadNetworkAd(host.activity, bidModel, host);

        // YOUKU runs on the FanTi SDK, which loads from the FanTi ad server stand-in
        AmpsHost.startFanTiServer();
        View decor = host.activity.getWindow().getDecorView();

        YKSplashAdapter ykSplash = new YKSplashAdapter();
        ykSplash.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-splash"), host);
        host.await("YKSplashAdapter onAdLoad");
        ykSplash.showAd(host.container);
        host.await("YKSplashAdapter onAdShow");
        AmpsHost.touch(decor, INSIGHT_VIEW);
        AmpsHost.findText(decor, "跳过").performClick();
        host.container.removeAllViews();

        YKInterstitialAdapter ykInter = new YKInterstitialAdapter();
        ykInter.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-inter"), host);
        host.await("YKInterstitialAdapter onAdLoad");
        ykInter.showAd(host.activity);
        host.await("YKInterstitialAdapter onAdShow");
        AmpsHost.touch(decor, INSIGHT_VIEW);
        AmpsHost.findText(decor, "关闭").performClick();

        YKRewardVideoAdapter ykReward = new YKRewardVideoAdapter();
        ykReward.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-reward"), host);
        host.await("YKRewardVideoAdapter onAdLoad");
        ykReward.showAd(host.activity);
        host.await("YKRewardVideoAdapter onRewardArrived true");
        AmpsHost.touch(decor, INSIGHT_VIEW);
        AmpsHost.findText(decor, "关闭").performClick();
        decor.findViewById(com.ixvovo.openadsdk.R.id.tv_cancel).performClick();

        YKNativeAdapter ykNative = new YKNativeAdapter();
        ykNative.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-native"), host);
        host.await("YKNativeAdapter onAdLoad");
        ykNative.getNativeListInfo().forEach(host::render);
        host.await("YKNativeAdapter item onAdShow");
        AmpsHost.touch(host.container, INSIGHT_VIEW);
        host.container.removeAllViews();

        YKUnifiedNativeAdapter ykUnified = new YKUnifiedNativeAdapter();
        ykUnified.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-unified"), host);
        host.await("YKUnifiedNativeAdapter onAdLoad");
        for (AMPSUnifiedNativeItem item : ykUnified.getUnifiedList()) {
            System.out.println("[amps] unified item: " + item.getTitle() + " / " + item.getActionButtonText() + " / " + item.getAdPattern());
            AMPSUnifiedRootContainer root = host.bind(item);
            host.await("YKUnifiedNativeAdapter item onAdShow");
            root.performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.events.toString(), host.events.contains("YKUnifiedNativeAdapter item onAdClicked"));
    }

    private static void tapAndReset(AmpsHost host) {
        host.tap();
        host.container.removeAllViews();
    }

    private static void showNative(AmpsHost host, List<AMPSNativeAdExpressInfo> items) {
        items.forEach(host::render);
        tapAndReset(host);
    }

    private static void showDraw(AmpsHost host, List<AMPSDrawAdExpressInfo> items) {
        items.forEach(host::render);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapAndReset(host);
    }
}
