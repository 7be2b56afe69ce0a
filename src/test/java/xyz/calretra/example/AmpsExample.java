/*
 * Example runs that print every callback rather than compare exact sequences. The first test walks
 * every adapter of the four channels in turn on one AmpsHost: the MS, MP and BD loads are each
 * followed by a tap and a reset of the container, then comes a client-side bid, then the YK ads
 * once the server is up, each YK step awaited. The second test acts as a Flutter engine: it
 * attaches AmpsAdPlugin to a fake BinaryMessenger that captures the plug-in's method handler and
 * platform view factories, registers placements with AMPSAdLoader.setChannel, and sends load
 * calls. For each loaded ad it creates the platform view for the returned ad id, taps it, and
 * finally checks that the outgoing JSON messages include each expected event name.
 */
package xyz.calretra.example;

import static org.junit.Assert.assertTrue;

import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.callback.AmpsAdPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;
import xyz.calretra.amps.AMPSAdLoader;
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
    /**
     * The SDK view class that receives the ad's touch.
     */
    private static final String INSIGHT_VIEW = "com.ixvovo.openadsdk.view.InsightAdView";

    @Test
    public void everyAdapterLoadsAndShows() {
        // One host serves the whole walk; events are never cleared here, because the only
        // assertion looks for the unified click at the end.
        AmpsHost host = new AmpsHost();

        MSSplashAdapter msSplash = new MSSplashAdapter();
        msSplash.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-splash"), host);
        msSplash.showAd(host.container);
        // tapAndReset empties the container after the tap, so the next ad's views are the only
        // ones under the content view.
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
        // Runs the callbacks the reward video posted to the main looper before the tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapAndReset(host);

        MSNativeAdapter msNative = new MSNativeAdapter();
        msNative.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-native"), host);
        showNative(host, msNative.getNativeListInfo());

        MSDrawAdapter msDraw = new MSDrawAdapter();
        msDraw.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-draw"), host);
        // showDraw runs the main looper between rendering and tapping, which showNative does not.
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
        // The bid and the later load use the same model, and the load runs only after the win
        // notice.
        bidder.loadNetworkAd(host.activity, bidModel, host);

        // YOUKU runs on the FanTi SDK, which loads from the FanTi ad server stand-in
        AmpsHost.startFanTiServer();
        // Searches start from the decor view, which holds both the container and the views the
        // interstitial and reward ads add, and the first match in depth-first order is used.
        View decor = host.activity.getWindow().getDecorView();

        YKSplashAdapter ykSplash = new YKSplashAdapter();
        ykSplash.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-splash"), host);
        host.await("YKSplashAdapter onAdLoad");
        ykSplash.showAd(host.container);
        host.await("YKSplashAdapter onAdShow");
        AmpsHost.touch(decor, INSIGHT_VIEW);
        // The splash is closed by the button whose text starts with this label.
        AmpsHost.findText(decor, "跳过").performClick();
        // Removes the splash views so that the interstitial's InsightAdView is the first one the
        // next search finds.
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
        // As in YKAdaptersTest, the view with id tv_cancel is clicked after the close button.
        decor.findViewById(com.ixvovo.openadsdk.R.id.tv_cancel).performClick();

        YKNativeAdapter ykNative = new YKNativeAdapter();
        ykNative.loadNetworkAd(host.activity, AmpsHost.model("yk-app", "yk-native"), host);
        host.await("YKNativeAdapter onAdLoad");
        // Every native item is rendered into the container; one touch then hits the first
        // InsightAdView among them.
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
            // await matches any recorded event with this prefix, so after the first item it
            // returns at once, because that item's show is already in events.
            host.await("YKUnifiedNativeAdapter item onAdShow");
            root.performClick();
        }
        // Runs queued click callbacks before the check; the assertion message prints the whole
        // events list.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.events.toString(), host.events.contains("YKUnifiedNativeAdapter item onAdClicked"));
    }

    /**
     * The Flutter host's part: attach the AMPS plug-in to a messenger, call it as Dart does with the
     * example's placements (and once an empty one), show each loaded ad in the plug-in's platform
     * view, tap it and its close button, and print what Dart receives.
     * Run: mvn -B test -Dtest=AmpsExample#flutterHostShowsPluginAds
     */
    @Test
    public void flutterHostShowsPluginAds() throws Exception {
        AmpsHost host = new AmpsHost();
        // Needed for the f-unified placement, whose YK adapter loads from the server.
        AmpsHost.startFanTiServer();
        // Registers each placement id with an adapter constructor and the model to load it with.
        AMPSAdLoader.setChannel("f-native", MSNativeAdapter::new, AmpsHost.model("ms-app", "ms-native"));
        AMPSAdLoader.setChannel("f-draw", BDDrawAdapter::new, AmpsHost.model("bd-app", "bd-draw"));
        AMPSAdLoader.setChannel("f-unified", YKUnifiedNativeAdapter::new, AmpsHost.model("yk-app", "yk-unified"));
        List<String> dart = new ArrayList<>();
        Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
        Map<String, PlatformViewFactory> factories = new HashMap<>();
        // send decodes each outgoing message as UTF-8 text, keeps it in dart and also adds it to
        // host.events so that host.await can wait on it; setMessageHandler keeps each handler
        // under its channel name.
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override public void send(String channel, ByteBuffer message) {
                String call = StandardCharsets.UTF_8.decode(message).toString();
                System.out.println("[dart] " + call);
                dart.add(call);
                host.events.add(call);
            }
            @Override public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) { handlers.put(channel, handler); }
        };
        new AmpsAdPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(host.activity.getApplicationContext(), messenger,
                (type, factory) -> factories.put(type, factory) == null));
        // Success results are ignored; errors and missing methods are only printed.
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object r) { }
            @Override public void error(String code, String message, Object details) { System.out.println("[dart] error " + code); }
            @Override public void notImplemented() { System.out.println("[dart] not implemented"); }
        };
        // Each row holds the method, the placement id, and the view type to create for the loaded
        // ad; the last row uses an empty placement and a null view type, so no view is made for
        // it.
        String[][] calls = {{"loadNativeExpressAd", "f-native", AmpsAdPlugin.NATIVE_VIEW}, {"loadDrawAd", "f-draw", AmpsAdPlugin.DRAW_VIEW},
                {"loadUnifiedAd", "f-unified", AmpsAdPlugin.NATIVE_VIEW}, {"loadNativeExpressAd", "", null}};
        for (String[] call : calls) {
            host.events.clear();
            // Arguments are passed as Dart would send them: the placement id and a 320 by 180
            // size.
            handlers.get(AmpsAdPlugin.CHANNEL).onMethodCall(new MethodCall(call[0], Map.of("placementId", call[1], "width", 320, "height", 180)), result);
            // Waits for a message that starts with the method prefix. For example, for loadDrawAd
            // the prefix is {"method":"Draw_load, and for the others it is {"method":"load.
            host.await("{\"method\":\"" + (call[0].equals("loadDrawAd") ? "Draw_" : "") + "load");
            if (call[2] == null) continue;
            // events was cleared at the start of this round, so its first entry is taken to be the
            // load message; the ad id is args.adIds[0] from its JSON.
            String adId = new JSONObject(host.events.get(0)).getJSONObject("args").getJSONArray("adIds").getString(0);
            // The message count so far is used as the view id, and the ad id goes in the creation
            // params; the created view is put in the container so that tap can reach it.
            host.container.addView(factories.get(call[2]).create(new MutableContextWrapper(host.activity), dart.size(), Map.of("adId", adId)).getView());
            // Lets the render and size messages posted on the main looper go out before the tap.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            tapAndReset(host);
        }
        // Each name is checked as a substring of the whole joined list, so it only needs to appear
        // in some message. "code":40001 is expected from the empty placement's row.
        String received = dart.toString();
        for (String event : List.of("loadOk", "renderSuccess", "onAdShow", "onAdClicked", "onAdClosed", "AMPSNative_SizeUpdate",
                "Draw_SizeUpdate", "onVideoPlayStart", "\"code\":40001")) {
            assertTrue(event, received.contains(event));
        }
    }

    /**
     * Taps the first and last clickable views under the content view, then empties the container
     * for the next ad.
     */
    private static void tapAndReset(AmpsHost host) {
        host.tap();
        host.container.removeAllViews();
    }

    /**
     * Renders every item before a single tap, so only the first and last clickable views across
     * all the items are clicked.
     */
    private static void showNative(AmpsHost host, List<AMPSNativeAdExpressInfo> items) {
        items.forEach(host::render);
        tapAndReset(host);
    }

    /**
     * Runs the main looper after rendering so the draw views' posted work is done before the tap.
     */
    private static void showDraw(AmpsHost host, List<AMPSDrawAdExpressInfo> items) {
        items.forEach(host::render);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapAndReset(host);
    }
}
