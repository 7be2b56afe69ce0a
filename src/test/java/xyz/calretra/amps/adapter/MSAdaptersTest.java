/*
 * Drives each MS adapter through the adapter contract under Robolectric. Each case loads with a
 * model from AmpsHost.model, checks the SDK ad object the adapter wraps, shows the ad in the
 * container or the activity, taps, and then compares the ordered event strings that the shared
 * AmpsHost listener recorded. The reward case also reaches the SDK ad's media listener by
 * reflection to check that a skip followed by a close gives one dismiss. The failure case checks
 * that load errors, and a show with no loaded ad, reach the listener with their codes and
 * messages.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.splash.ISplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import xyz.calretra.amps.adapter.ms.MSBannerAdapter;
import xyz.calretra.amps.adapter.ms.MSDrawAdapter;
import xyz.calretra.amps.adapter.ms.MSInterstitialAdapter;
import xyz.calretra.amps.adapter.ms.MSNativeAdapter;
import xyz.calretra.amps.adapter.ms.MSRewardVideoAdapter;
import xyz.calretra.amps.adapter.ms.MSSplashAdapter;
import xyz.calretra.example.AmpsHost;

/** MeiShu: each adapter loads the SDK's ad, shows it and reports show, click and close. */
@RunWith(RobolectricTestRunner.class)
public class MSAdaptersTest {
    /**
     * Created fresh in setUp, so each test starts with an empty events list and its own activity
     * and container.
     */
    private AmpsHost host;

    @Before
    public void setUp() {
        host = new AmpsHost();
    }

    private void assertShown(String name) {
        // The whole list is compared, order included, so a missing or repeated callback fails the
        // test. Each entry starts with the adapter's simple class name because AmpsHost.log
        // prefixes it that way.
        assertEquals(List.of(name + " onAdLoad", name + " onAdShow", name + " onAdClicked", name + " onAdDismiss"), host.events);
    }

    @Test
    public void splashAndBannerShowInContainer() {
        MSSplashAdapter splash = new MSSplashAdapter();
        splash.loadNetworkAd(host.activity, AmpsHost.model("ms", "splash"), host);
        // No await sits between load and this check, so the test expects the MS load to finish
        // inside the loadNetworkAd call.
        assertTrue(splash.getChannelAdObject() instanceof ISplashAd);
        splash.showAd(host.container);
        host.tap();
        assertShown("MSSplashAdapter");

        // Needed because assertShown compares the entire list, not just the new entries.
        host.events.clear();
        MSBannerAdapter banner = new MSBannerAdapter();
        banner.loadNetworkAd(host.activity, AmpsHost.model("ms", "banner"), host);
        assertTrue(banner.getChannelAdObject() instanceof IBannerAd);
        banner.showAd(host.container);
        host.tap();
        assertShown("MSBannerAdapter");
    }

    @Test
    public void interstitialAndRewardShowInActivity() throws Exception {
        MSInterstitialAdapter inter = new MSInterstitialAdapter();
        inter.loadNetworkAd(host.activity, AmpsHost.model("ms", "inter"), host);
        assertTrue(inter.getChannelAdObject() instanceof InterstitialAd);
        // Interstitial and reward ads are shown on the activity rather than in the container.
        inter.showAd(host.activity);
        host.tap();
        assertShown("MSInterstitialAdapter");

        host.events.clear();
        MSRewardVideoAdapter reward = new MSRewardVideoAdapter();
        reward.loadNetworkAd(host.activity, AmpsHost.model("ms", "reward"), host);
        assertTrue(reward.getChannelAdObject() instanceof RewardVideoAd);
        reward.showAd(host.activity);
        // Runs the tasks queued on the main looper, so the callbacks the reward video posts are
        // recorded before the assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MSRewardVideoAdapter onAdLoad", "MSRewardVideoAdapter onAdShow",
                "MSRewardVideoAdapter onVideoComplete", "MSRewardVideoAdapter onRewardArrived true"), host.events);

        // the SDK reports a skip, then the user closes the ad: one dismiss
        RewardVideoAd ad = (RewardVideoAd) reward.getChannelAdObject();
        // Reads the SDK ad's private field mediaListener, so this step depends on that field name
        // in RewardVideoAd.
        java.lang.reflect.Field media = RewardVideoAd.class.getDeclaredField("mediaListener");
        media.setAccessible(true);
        ((com.meishu.sdk.core.ad.reward.RewardAdMediaListener) media.get(ad)).onSkippedVideo();
        ad.closeView.performClick();
        // Exactly one dismiss must be counted, so the skip and the later close must not each
        // report onAdDismiss.
        assertEquals(1, host.events.stream().filter(e -> e.endsWith("onAdDismiss")).count());
    }

    @Test
    public void nativeAndDrawItemsRenderAndReport() {
        MSNativeAdapter nativeAdapter = new MSNativeAdapter();
        nativeAdapter.loadNetworkAd(host.activity, AmpsHost.model("ms", "native"), host);
        assertTrue(nativeAdapter.getChannelAdObject() instanceof RecyclerAdData);
        // Only the first item is rendered; render adds its view to the container once rendering
        // succeeds, and that view is what tap then clicks.
        host.render(nativeAdapter.getNativeListInfo().get(0));
        host.tap();
        assertEquals(List.of("MSNativeAdapter onAdLoad", "MSNativeAdapter onRenderSuccess", "MSNativeAdapter item onAdShow",
                "MSNativeAdapter item onAdClicked", "MSNativeAdapter item onAdDismiss"), host.events);

        host.events.clear();
        // Clears the native views so that the draw ad's views are the only clickable ones tap can
        // find.
        host.container.removeAllViews();
        MSDrawAdapter draw = new MSDrawAdapter();
        draw.loadNetworkAd(host.activity, AmpsHost.model("ms", "draw"), host);
        host.render(draw.getDrawListInfo().get(0));
        host.tap();
        assertShown("MSDrawAdapter");
    }

    @Test
    public void loadFailuresReachOnAdFailed() {
        // banner needs an Activity; an empty space id is the SDK's own load error
        new MSBannerAdapter().loadNetworkAd(host.activity.getApplication(), AmpsHost.model("ms", "banner"), host);
        MSSplashAdapter splash = new MSSplashAdapter();
        splash.loadNetworkAd(host.activity, AmpsHost.model("ms", ""), host);
        // The earlier load failed, so this show reports onAdShowFailed instead of onAdShow; the
        // expected list keeps the order of the three calls.
        splash.showAd(host.container);
        assertEquals(List.of("MSBannerAdapter onAdFailed 30003 ad request failed", "MSSplashAdapter onAdFailed 30003 pid is empty",
                "MSSplashAdapter onAdShowFailed 30004 ad or container is null"), host.events);
    }
}
