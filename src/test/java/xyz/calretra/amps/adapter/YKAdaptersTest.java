/*
 * Runs the YK adapters against their channel SDK, which fetches ads and images over HTTP from the
 * StubServer started in setUp. Loads and shows are asynchronous here, so each step waits with
 * host.await for the named event before the next one. Clicks are delivered as touch events on the
 * SDK's InsightAdView or as clicks on buttons found by their text. Server modes switch endpoints
 * to failure to exercise the failure paths, and the bidding test reads the event requests the
 * server recorded to check the win and loss notices.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.yk.YKInitMediation;
import xyz.calretra.amps.adapter.yk.YKInterstitialAdapter;
import xyz.calretra.amps.adapter.yk.YKNativeAdapter;
import xyz.calretra.amps.adapter.yk.YKRewardVideoAdapter;
import xyz.calretra.amps.adapter.yk.YKSplashAdapter;
import xyz.calretra.amps.adapter.yk.YKUnifiedNativeAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.example.AmpsHost;

/**
 * The YOUKU adapters (init, splash, interstitial, reward video, native express, unified native
 * and bidding) on the FanTi SDK and its ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YKAdaptersTest {
    /**
     * Matched against the exact class name by AmpsHost.find, so a subclass of this view would not
     * match.
     */
    private static final String INSIGHT_VIEW = "com.ixvovo.openadsdk.view.InsightAdView";
    private StubServer server;
    private AmpsHost host;

    @Before
    public void setUp() {
        // startFanTiServer resets the server's modes, so a failure mode set by an earlier test
        // does not carry over.
        server = AmpsHost.startFanTiServer();
        host = new AmpsHost();
    }

    @Test
    public void initReachesSuccess() {
        List<String> answers = new ArrayList<>();
        // The assertion follows with no await, so the success callback must arrive within the
        // initSDK call.
        YKInitMediation.getInstance().initSDK(AmpsHost.model("yk", "s").initAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override public void successCallBack() { answers.add("success"); }
            @Override public void failCallBack(AMPSError error) { answers.add(error.getMessage()); }
        });
        assertEquals(List.of("success"), answers);
    }

    @Test
    public void splashAndInterstitialShowAndClick() {
        YKSplashAdapter splash = new YKSplashAdapter();
        splash.loadNetworkAd(host.activity, AmpsHost.model("yk", "splash"), host);
        host.await("YKSplashAdapter onAdLoad");
        splash.showAd(host.container);
        host.await("YKSplashAdapter onAdShow");
        // The click is a down/up touch dispatched to the InsightAdView found under the container.
        AmpsHost.touch(host.container, INSIGHT_VIEW);
        // Clears the splash views so that the later searches do not find the splash's views first.
        host.container.removeAllViews();
        YKInterstitialAdapter inter = new YKInterstitialAdapter();
        inter.loadNetworkAd(host.activity, AmpsHost.model("yk", "inter"), host);
        host.await("YKInterstitialAdapter onAdLoad");
        inter.showAd(host.activity);
        host.await("YKInterstitialAdapter onAdShow");
        // The interstitial's views are not under the container, so the search starts from the
        // window's decor view.
        AmpsHost.touch(host.activity.getWindow().getDecorView(), INSIGHT_VIEW);
        // The close button is found by the start of its text; clicking it produces the onAdDismiss
        // in the expected list.
        AmpsHost.findText(host.activity.getWindow().getDecorView(), "关闭").performClick();
        assertEquals(List.of("YKSplashAdapter onAdLoad", "YKSplashAdapter onAdShow", "YKSplashAdapter onAdClicked",
                "YKInterstitialAdapter onAdLoad", "YKInterstitialAdapter onAdShow", "YKInterstitialAdapter onAdClicked",
                "YKInterstitialAdapter onAdDismiss"), host.events);
    }

    @Test
    public void rewardPlaysToTheReward() {
        YKRewardVideoAdapter reward = new YKRewardVideoAdapter();
        reward.loadNetworkAd(host.activity, AmpsHost.model("yk", "reward"), host);
        host.await("YKRewardVideoAdapter onAdLoad");
        reward.showAd(host.activity);
        // The reward event comes after onAdShow in the recorded order, so waiting for it covers
        // both.
        host.await("YKRewardVideoAdapter onRewardArrived true");
        android.view.View decor = host.activity.getWindow().getDecorView();
        AmpsHost.touch(decor, INSIGHT_VIEW);
        AmpsHost.findText(decor, "关闭").performClick();
        // The view with id tv_cancel is clicked after the close button; the expected list has a
        // single onAdDismiss, recorded after both clicks.
        decor.findViewById(com.ixvovo.openadsdk.R.id.tv_cancel).performClick();
        assertEquals(List.of("YKRewardVideoAdapter onAdLoad", "YKRewardVideoAdapter onAdShow", "YKRewardVideoAdapter onRewardArrived true",
                "YKRewardVideoAdapter onAdClicked", "YKRewardVideoAdapter onAdDismiss"), host.events);
    }

    @Test
    public void nativeAndUnifiedItemsShowAndClick() {
        YKNativeAdapter nativeAdapter = new YKNativeAdapter();
        nativeAdapter.loadNetworkAd(host.activity, AmpsHost.model("yk", "native"), host);
        host.await("YKNativeAdapter onAdLoad");
        host.render(nativeAdapter.getNativeListInfo().get(0));
        host.await("YKNativeAdapter item onAdShow");
        AmpsHost.touch(host.container, INSIGHT_VIEW);
        // Checked with contains rather than an exact list, so extra events do not affect this
        // case.
        assertTrue(host.events.contains("YKNativeAdapter item onAdClicked"));

        host.container.removeAllViews();
        YKUnifiedNativeAdapter unified = new YKUnifiedNativeAdapter();
        unified.loadNetworkAd(host.activity, AmpsHost.model("yk", "unified"), host);
        host.await("YKUnifiedNativeAdapter onAdLoad");
        // bind passes the root as the ad's only clickable view, so performClick on the root must
        // count as an ad click.
        AMPSUnifiedRootContainer root = host.bind(unified.getUnifiedList().get(0));
        host.await("YKUnifiedNativeAdapter item onAdShow");
        root.performClick();
        assertTrue(host.events.contains("YKUnifiedNativeAdapter item onAdClicked"));
    }

    @Test
    public void failedRequestReachesOnAdFailed() {
        // Every ad request fails, so exactly one event, the onAdFailed, is recorded and no
        // onAdLoad.
        server.mode("/fanti/ad/get", StubServer.Mode.FAIL);
        new YKSplashAdapter().loadNetworkAd(host.activity, AmpsHost.model("yk", "splash"), host);
        host.await("YKSplashAdapter onAdFailed");
        assertEquals(1, host.events.size());

        // a loaded splash whose image then fails to render is a show failure
        host.events.clear();
        // Modes are reset before the second load so that the ad request succeeds; only the image
        // path fails afterwards, which moves the failure to the show.
        server.resetModes();
        YKSplashAdapter splash = new YKSplashAdapter();
        splash.loadNetworkAd(host.activity, AmpsHost.model("yk", "splash"), host);
        host.await("YKSplashAdapter onAdLoad");
        server.mode("/fanti/img/", StubServer.Mode.FAIL);
        splash.showAd(host.container);
        host.await("YKSplashAdapter onAdShowFailed");
        assertEquals("YKSplashAdapter onAdLoad", host.events.get(0));
    }

    @Test
    public void bidWinAndLossReachTheAdServer() {
        YKNativeAdapter adapter = new YKNativeAdapter();
        AMPSAdapterModel model = AmpsHost.model("yk", "native");
        // The bid is asynchronous; onC2SBiddingSuccess carries the ecpm that the adapter bid.
        adapter.startBid(host.activity, model, host);
        host.await("YKNativeAdapter onC2SBiddingSuccess");
        adapter.sendWinNotice(new AMPSBidResult(120, 130, 0, "MeiShu"));
        // The expected notices map these results as follows: the win (120, 130, 0) arrives as ecpm
        // 120 with no reason, and the loss (150, 150, 3) as ecpm 150 with reason TimeOut.
        adapter.sendLossNotice(new AMPSBidResult(150, 150, 3, "MeiShu"));
        List<String> notices = new ArrayList<>();
        // Polls for up to 5 s because the notices reach the server asynchronously. The list is
        // rebuilt on each pass from everything recorded under the event path, and the loop stops
        // once two bid_ notices are present.
        long end = System.currentTimeMillis() + 5000;
        while (notices.size() < 2 && System.currentTimeMillis() < end) {
            notices.clear();
            for (StubServer.Request r : server.receivedUnder("/fanti/event")) {
                if (r.param("ev") != null && r.param("ev").startsWith("bid_")) {
                    notices.add(r.param("ev") + " " + r.param("ecpm") + " " + r.param("reason"));
                }
            }
            Thread.yield();
        }
        // Sorted because the two notices may arrive in either order.
        Collections.sort(notices);
        assertEquals(List.of("bid_loss 150 TimeOut", "bid_win 120 null"), notices);
    }
}
