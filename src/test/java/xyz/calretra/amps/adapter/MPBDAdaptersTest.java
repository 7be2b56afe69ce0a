/*
 * Loads, shows and taps ads through the MP banner, interstitial and native adapters and the BD
 * draw adapter, all reporting to one AmpsHost. The host's events list collects adapter callbacks
 * in order, each prefixed with the adapter's class name. The native and draw items also get their
 * own listeners, which write to a local list. Error tests check the codes and messages for an
 * empty slot id and for showing without a loaded ad.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.bz.adsdk.lib.interf.PtgNativeExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.bd.BDDrawAdapter;
import xyz.calretra.amps.adapter.mp.MPBannerAdapter;
import xyz.calretra.amps.adapter.mp.MPInterstitialAdapter;
import xyz.calretra.amps.adapter.mp.MPNativeAdapter;
import xyz.calretra.example.AmpsHost;

/**
 * MP's banner, interstitial and native express adapters and BD's draw adapter: load the SDK's ad,
 * show it, report show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class MPBDAdaptersTest {
    private AmpsHost host;

    /**
     * A fresh host per test, so each events list starts empty.
     */
    @Before
    public void setUp() {
        host = new AmpsHost();
    }

    @Test
    public void mpBannerInterstitialAndNative() {
        MPBannerAdapter banner = new MPBannerAdapter();
        banner.loadNetworkAd(host.activity, AmpsHost.model("mp", "banner"), host);
        banner.showAd(host.container);
        // One tap is expected to produce both the click and the dismiss for the ad just shown, as
        // the event list below shows.
        host.tap();
        MPInterstitialAdapter inter = new MPInterstitialAdapter();
        inter.loadNetworkAd(host.activity, AmpsHost.model("mp", "inter"), host);
        inter.showAd(host.activity);
        host.tap();
        MPNativeAdapter nativeAdapter = new MPNativeAdapter();
        nativeAdapter.loadNetworkAd(host.activity, AmpsHost.model("mp", "native"), host);
        // The native adapter's channel object is the SDK's express ad; the first entry of its list
        // info is the item used below.
        assertTrue(nativeAdapter.getChannelAdObject() instanceof PtgNativeExpressAd);
        AMPSNativeAdExpressInfo item = nativeAdapter.getNativeListInfo().get(0);
        List<String> itemEvents = new ArrayList<>();
        item.setAMPSNativeAdExpressListener(new AMPSNativeAdExpressListener() {
            // The rendered view goes into the host container. The item's show, click and close
            // then reach both itemEvents and host.events, where they appear as item events.
            @Override public void onRenderSuccess(View view, float w, float h) { host.container.addView(view); }
            @Override public void onAdShow() { itemEvents.add("show"); }
            @Override public void onAdClicked() { itemEvents.add("click"); }
            @Override public void onAdClosed(View view) { itemEvents.add("close"); }
        });
        // The listener is set before render(), so onRenderSuccess can place the view.
        item.render();
        host.tap();
        assertEquals(List.of("MPBannerAdapter onAdLoad", "MPBannerAdapter onAdShow", "MPBannerAdapter onAdClicked", "MPBannerAdapter onAdDismiss",
                "MPInterstitialAdapter onAdLoad", "MPInterstitialAdapter onAdShow", "MPInterstitialAdapter onAdClicked", "MPInterstitialAdapter onAdDismiss",
                "MPNativeAdapter onAdLoad", "MPNativeAdapter onRenderSuccess", "MPNativeAdapter item onAdShow",
                "MPNativeAdapter item onAdClicked", "MPNativeAdapter item onAdDismiss"), host.events);
        assertEquals(List.of("show", "click", "close"), itemEvents);
    }

    @Test
    public void mpLoadErrorAndMissingContainer() {
        MPInterstitialAdapter inter = new MPInterstitialAdapter();
        // An empty slot id fails the load with 40002, so showAd finds no ad and reports 30004
        // instead of showing.
        inter.loadNetworkAd(host.activity, AmpsHost.model("mp", ""), host);
        inter.showAd(host.activity);
        assertEquals(List.of("MPInterstitialAdapter onAdFailed 40002 slot id empty",
                "MPInterstitialAdapter onAdShowFailed 30004 ad or container is null"), host.events);
    }

    @Test
    public void bdDrawRendersPlaysAndReports() {
        BDDrawAdapter draw = new BDDrawAdapter();
        draw.loadNetworkAd(host.activity, AmpsHost.model("bd", "draw"), host);
        List<String> itemEvents = new ArrayList<>();
        AMPSDrawAdExpressInfo item = draw.getDrawListInfo().get(0);
        item.setAMPSDrawAdExpressListener(new AMPSDrawAdExpressListener() {
            @Override public void onRenderSuccess(View view, float w, float h) { host.container.addView(view); }
            @Override public void onAdShow() { itemEvents.add("show"); }
            @Override public void onAdClicked() { itemEvents.add("click"); }
        });
        item.setAMPSDrawAdVideoListener(new AMPSDrawAdVideoListener() {
            @Override public void onVideoAdStartPlay() { itemEvents.add("play"); }
        });
        item.render();
        // Runs posted main-thread work before the tap; the expected order puts show and play ahead
        // of click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        host.tap();
        // No dismiss for the BD draw ad: only load, show and click reach the host.
        assertEquals(List.of("BDDrawAdapter onAdLoad", "BDDrawAdapter onAdShow", "BDDrawAdapter onAdClicked"), host.events);
        assertEquals(List.of("show", "play", "click"), itemEvents);
    }

    @Test
    public void bdNoAdReachesOnAdFailed() {
        // An empty place id is expected to end in onAdFailed with 1002 and no other host event.
        new BDDrawAdapter().loadNetworkAd(host.activity, AmpsHost.model("bd", ""), host);
        assertEquals(List.of("BDDrawAdapter onAdFailed 1002 no ad for empty place id"), host.events);
    }
}
