/*
 * Robolectric tests for the splash template ad against a stub server. They cover loading through
 * the ad loader, rendering, showing into a container, taps, skip, shake interaction, and load or
 * render failures. Error codes from load and render go into errors, and other listener callbacks
 * go into events. The recorder shows the ad into its container as soon as render succeeds, so
 * startRender alone reaches show. Shake cases add an accelerometer to the shadow sensor manager
 * first and then inspect or feed its listeners.
 */
package com.ixvovo.openadsdk;

import static com.ixvovo.openadsdk.FanTiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.TemplateExpressAd;
import com.ixvovo.openadsdk.template.rendering.splash.SplashExpressAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateExpressAdTest {

    private StubServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * Error codes from onAdLoadErr and onAdRenderFail, kept in arrival order.
     */
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = FanTiTestSupport.startServer();
        FanTiTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        // Clears any path modes a test set with server.mode, such as the EMPTY and FAIL answers
        // used for /fanti/ad/get.
        server.resetModes();
    }

    private AdSlot slot(String id) {
        return new AdSlot.Builder().slotId(id).build();
    }

    private List<SplashExpressAd> loadSplash(Activity activity, String slotId) throws InterruptedException {
        List<SplashExpressAd> loaded = new ArrayList<>();
        // The wait compares against the error count at entry, so when a test loads several times,
        // an earlier error does not end a later wait. After an error, the returned list is empty.
        int before = errors.size();
        FanTiAdSdk.getAdManager().createAdLoader(activity).loadSplashAd(slot(slotId),
                new IAdLoader.OnTemplateAdLoadListener<SplashExpressAd>() {
                    @Override
                    public void onAdLoaded(List<SplashExpressAd> ads) {
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onAdLoadErr(int code, String msg) {
                        errors.add(code);
                    }
                });
        await(() -> !loaded.isEmpty() || errors.size() > before);
        return loaded;
    }

    /**
     * The local class captures ad, container and activity so onAdRenderSuccess can show the ad.
     * Tests that pass null for both expect a render failure before that point.
     */
    private ISplashInteractionListener recorder(SplashExpressAd ad, ViewGroup container, Activity activity) {
        class SplashRecorder extends FanTiTestSupport.TemplateEventRecorder implements ISplashInteractionListener {
            SplashRecorder() {
                super(events);
            }

            @Override
            public void onAdSkipped() {
                events.add("skipped");
            }

            @Override
            public void onAdRenderSuccess() {
                super.onAdRenderSuccess();
                // as the YK splash adapter does: into the container once rendered
                ad.showAd(container, activity);
            }

            @Override
            public void onAdRenderFail(AdError error) {
                errors.add(error.getErrorCode());
            }

            @Override
            public void onAdShake() {
                events.add("shake");
            }
        }
        return new SplashRecorder();
    }

    private static void tap(View view) {
        // A down at (20,20) and an up 50 ms later one pixel away. They are sent as raw touch
        // events so the ad view's own touch handling sees a tap, not a performClick call.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 21, 21, 0));
    }

    @Test
    public void splashLoadsRendersShowsClicksAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        SplashExpressAd ad = loadSplash(activity, "splash-1").get(0);
        // The load request body must carry the slot id as a JSON field.
        assertTrue(server.receivedUnder("/fanti/ad/get").get(0).bodyText().contains("\"slot_id\":\"splash-1\""));
        ad.setInteractionListener(recorder(ad, container, activity));
        ad.startRender();
        await(() -> events.contains("show"));
        assertEquals(Arrays.asList("render", "show"), events);

        View adView = container.getChildAt(0);
        tap(adView);
        assertEquals("click", events.get(2));

        TextView skip = findSkip((ViewGroup) adView);
        skip.performClick();
        assertEquals(Arrays.asList("render", "show", "click", "skipped", "closed"), events);
        assertEquals(0, container.getChildCount());
        // The close report reaches the server asynchronously, so the test waits for a /fanti/event
        // request whose ev parameter is close.
        await(() -> server.receivedUnder("/fanti/event").stream().anyMatch(r -> "close".equals(r.param("ev"))));
    }

    /**
     * Looks only at the direct children of group and matches the label by prefix. It fails the
     * test with an AssertionError instead of returning null.
     */
    private static TextView findSkip(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("跳过")) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no skip button");
    }

    @Test
    public void adWithoutMaterialFailsRenderWith20005() {
        // The token's ad has an id and a title but no image or video. The check runs right after
        // startRender without waiting: 20005 is the only error and no event is recorded, so render
        // success, and with it showAd on the null container, never runs.
        SplashExpressAd ad = TemplateExpressAd.createAdFromToken(slot("splash-2"),
                FanTiTestSupport.token("{\"ad_id\":\"t-1\",\"title\":\"no material\"}"), SplashExpressAd::new);
        ad.setInteractionListener(recorder(ad, null, null));
        ad.startRender();
        assertEquals(Arrays.asList(20005), errors);
        assertTrue(events.isEmpty());
    }

    @Test
    public void showIntoNoContainerReportsRenderFail() {
        SplashExpressAd ad = TemplateExpressAd.createAdFromToken(slot("splash-5"),
                FanTiTestSupport.token("{\"ad_id\":\"t-2\"}"), SplashExpressAd::new);
        ad.setInteractionListener(recorder(ad, null, null));
        // Calling showAd with no container and the application context, without startRender,
        // reports 20001 through onAdRenderFail.
        ad.showAd(null, RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(20001), errors);
    }

    /** A shake splash (shake sensitivity 50) rendered and shown in the activity's container. */
    private FrameLayout showShakeSplash(SensorManager sensors) throws Exception {
        // The accelerometer is added before the activity and the ad exist, so it is already there
        // when the shake splash starts listening.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The image material is served by the stub server, so rendering has something to load.
        String image = server.baseUrl() + "/fanti/img/shake.png?w=32&h=32";
        SplashExpressAd ad = TemplateExpressAd.createAdFromToken(slot("splash-4"), FanTiTestSupport.token(
                "{\"ad_id\":\"s-1\",\"image\":{\"url\":\"" + image + "\"},\"interact\":{\"shake\":\"1\",\"sensitivity\":\"50\"}}"),
                SplashExpressAd::new);
        ad.setInteractionListener(recorder(ad, container, activity));
        ad.startRender();
        await(() -> events.contains("show"));
        return container;
    }

    /**
     * The tests read listeners from the application's sensor manager, and the shake splash
     * registers its listener there.
     */
    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void shakeSplashSkippedStopsShakeListening() throws Exception {
        SensorManager sensors = sensors();
        FrameLayout container = showShakeSplash(sensors);
        // While the shake splash is shown, exactly one sensor listener is registered.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        findSkip((ViewGroup) container.getChildAt(0)).performClick();
        assertTrue(events.contains("closed"));
        // Skipping the ad must unregister that listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void shakeOnShakeAdReportsShakeAndClick() throws Exception {
        SensorManager sensors = sensors();
        showShakeSplash(sensors);

        // A reading of 30 on x with 9.8 on z, which the test expects the sensitivity-50 shake ad
        // to treat as a shake.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {30f, 0f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        FanTiTestSupport.idle(50);
        // One shake reports both shake and click, in that order, after render and show.
        assertEquals(Arrays.asList("render", "show", "shake", "click"), events);
    }

    @Test
    public void badTokensGiveNoAd() {
        // An empty token, a string that is not a token, and a null slot each give null instead of
        // an ad.
        assertNull(TemplateExpressAd.createAdFromToken(slot("s"), "", SplashExpressAd::new));
        assertNull(TemplateExpressAd.createAdFromToken(slot("s"), "not-a-token", SplashExpressAd::new));
        assertNull(TemplateExpressAd.createAdFromToken(null, FanTiTestSupport.token("{}"), SplashExpressAd::new));
    }

    @Test
    public void loadReportsNotInitializedNoAdAndServerFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three loads in a row: first with the SDK reset, then with the SDK initialized again and
        // the ad path answering EMPTY, then with it answering FAIL. Their codes arrive in that
        // order as 40001, 40004 and 500.
        FanTiTestSupport.resetSdk();
        assertTrue(loadSplash(activity, "splash-3").isEmpty());
        FanTiTestSupport.initSdk();
        server.mode("/fanti/ad/get", StubServer.Mode.EMPTY);
        assertTrue(loadSplash(activity, "splash-3").isEmpty());
        server.mode("/fanti/ad/get", StubServer.Mode.FAIL);
        assertTrue(loadSplash(activity, "splash-3").isEmpty());
        assertEquals(Arrays.asList(40001, 40004, 500), errors);
        // Only two requests for splash-3 reached the server, so the load made while the SDK was
        // reset was answered without a request.
        assertEquals(2, server.receivedUnder("/fanti/ad/get").stream()
                .filter(r -> r.bodyText().contains("splash-3")).count());
    }
}
