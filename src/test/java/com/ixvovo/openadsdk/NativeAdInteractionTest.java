/*
 * Runs native ads end to end against the StubServer. One ad is loaded for a feed slot through the
 * ad loader, and the other is parsed from a token whose event URL points at the server. Each ad is
 * registered on a container holding a CTA button, with a listener that records show, click and the
 * clicked view. After the click, each test checks the started intent and then waits for the ad's
 * event request to reach the server under /fanti/event. Waiting is done by await, which idles the
 * main looper until a condition holds and fails after 5 s.
 */
package com.ixvovo.openadsdk;

import static com.ixvovo.openadsdk.FanTiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.INativeInteractionListener;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.token.AdTokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdInteractionTest {

    private StubServer server;
    private Activity activity;
    private FrameLayout container;
    private Button cta;
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final List<View> clickedViews = new ArrayList<>();

    /** Records "show" and "click", and the views clicked. */
    private final INativeInteractionListener recorder = new INativeInteractionListener() {
        @Override
        public void onAdShow(View view, INativeAd nativeAd) {
            events.add("show");
        }

        @Override
        public void onAdClicked(View view, INativeAd nativeAd) {
            events.add("click");
            clickedViews.add(view);
        }
    };

    /** Starts the SDK and shows an activity whose content is a container holding a CTA button. */
    @Before
    public void setUp() throws Exception {
        // Starting the server also resets its modes, so a mode left by an earlier test does not
        // apply here.
        server = FanTiTestSupport.startServer();
        FanTiTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        cta = new Button(activity);
        container.addView(cta);
        activity.setContentView(container);
    }

    @Test
    public void nativeFeedAdReportsShowAndClick() throws Exception {
        List<INativeAd> loaded = new ArrayList<>();
        // Only the success callback fills the list; a load error adds nothing, so a failed load
        // shows up as await timing out.
        FanTiAdSdk.getAdManager().createAdLoader(activity).loadFeedAd(new AdSlot.Builder().slotId("feed-1").build(),
                new IAdLoader.OnNativeAdLoadListener<INativeAd>() {
                    @Override
                    public void onAdLoaded(List<INativeAd> ads) {
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onAdLoadErr(int code, String msg) {
                    }
                });
        await(() -> !loaded.isEmpty());
        INativeAd ad = loaded.get(0);
        assertEquals("Demo feed_native", ad.getDownloadAppInfo().getAppName());

        ad.registerViewForInteraction(container, Collections.singletonList(cta), null, recorder);
        await(() -> events.contains("show"));
        FanTiTestSupport.idle(600);

        cta.performClick();
        assertEquals(List.of("show", "click"), events);
        assertSame(cta, clickedViews.get(0));
        assertTrue(((NativeAdData) ad).isCloseable());
        // the click goes through to the ad's landing page
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(((NativeAdData) ad).getLandingUrl(), opened.getDataString());
        // The test waits, rather than asserting at once, for a request to /fanti/event whose ev
        // parameter is imp.
        await(() -> server.receivedUnder("/fanti/event").stream().anyMatch(r -> "imp".equals(r.param("ev"))));
    }

    @Test
    public void deepLinkAdIsClickedOnceTheDeepLinkOpened() throws Exception {
        // The event_url points at this server's base URL, so the ad's event requests land where
        // receivedUnder can see them.
        NativeAdData ad = AdTokenManager.getInstance().parseToken(FanTiTestSupport.token(
                "{\"ad_id\":\"d-1\",\"deeplink\":\"demoapp://open/1\",\"event_url\":\""
                        + server.baseUrl() + "/fanti/event?ad=d-1\"}"), new AdSlot.Builder().slotId("feed-2").build());
        ad.registerViewForInteraction(container, Collections.singletonList(cta), null, recorder);
        await(() -> events.contains("show"));
        cta.performClick();
        assertEquals(List.of("show", "click"), events);
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("demoapp://open/1", opened.getDataString());
        // The deep-link click is then reported to that event URL with ev set to
        // click_deeplink_a_jump.
        await(() -> server.receivedUnder("/fanti/event").stream()
                .anyMatch(r -> "click_deeplink_a_jump".equals(r.param("ev"))));
    }
}
