/*
 * A single listener for every ad format and for bidding. Each callback becomes a string made of
 * the adapter's simple class name and the event, appended to events, which tests compare or poll.
 * The constructor sets up the SDK and a Robolectric activity with a container, inits the four
 * channels, and gives every media source a fixed duration. Static helpers act as the user: they
 * find views by class or by text in depth-first order, dispatch touch events, and click the first
 * and last clickable views, while render and bind place ad views in the container. await drives
 * the main looper so that callbacks posted there are recorded.
 */
package xyz.calretra.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdAdapterListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.bd.BDInitMediation;
import xyz.calretra.amps.adapter.mp.MPInitMediation;
import xyz.calretra.amps.adapter.ms.MSInitMediation;
import xyz.calretra.amps.adapter.yk.YKInitMediation;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.model.AMPSAdapterModel;

/**
 * The AMPS core's part for the example and the tests: the app context, an activity with an ad
 * container, the load model, and one listener that records (and prints) every adapter callback.
 */
public class AmpsHost implements AMPSBannerAdAdapterListener, AMPSInterstitialAdAdapterListener,
        AMPSSplashAdAdapterListener, AMPSRewardVideoAdAdapterListener, AMPSNativeAdAdapterListener,
        AMPSDrawAdAdapterListener, AMPSUnifiedNativeAdAdapterListener, AMPSAdBiddingListener {
    /**
     * Ordered record of callbacks in the form "<SimpleName> <event>"; the host never clears it,
     * the tests do. The Flutter test also appends raw plug-in messages here.
     */
    public final List<String> events = new ArrayList<>();
    public final Activity activity;
    public final FrameLayout container;

    /** The core's start: the app context, the app's activity (open before FanTi starts), then every channel's init. */
    public AmpsHost() {
        AMPSSDK.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Init failures are printed but not added to events, so event-list assertions are not
        // affected by them.
        IAMPSChannelInitCallBack log = new IAMPSChannelInitCallBack() {
            @Override public void successCallBack() { }
            @Override public void failCallBack(AMPSError error) { System.out.println("[amps] init failed " + error.getMessage()); }
        };
        // Models with an empty space id are built only for their initAdapterConfig, which carries
        // the app id and secret.
        MSInitMediation.getInstance().initSDK(model("ms-app", "").initAdapterConfig, log);
        MPInitMediation.getInstance().initSDK(model("mp-app", "").initAdapterConfig, log);
        BDInitMediation.getInstance().initSDK(model("bd-app", "").initAdapterConfig, log);
        YKInitMediation.getInstance().initSDK(model("yk-app", "").initAdapterConfig, log);
        // the device's media player: every video source plays for 2 s
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Starts the FanTi ad server stand-in (YK's channel) and returns it. */
    public static stubserver.StubServer startFanTiServer() {
        stubserver.StubServer server = stubserver.StubServer.start();
        // Clears failure modes so the server starts by serving normally.
        server.resetModes();
        return server;
    }

    /** Runs the main looper (advancing its clock) until an event starting so is recorded, at most 5 s. */
    public void await(String event) {
        // The deadline is 5 s of wall-clock time. Each pass advances the main looper by 10 ms of
        // its clock and sleeps 10 ms, so work on other threads, such as HTTP loads, can progress.
        // The match is by prefix, so awaiting "YKSplashAdapter onAdFailed" also matches
        // "YKSplashAdapter onAdFailed <code> <msg>".
        long end = System.currentTimeMillis() + 5000;
        while (events.stream().noneMatch(e -> e.startsWith(event))) {
            if (System.currentTimeMillis() > end) throw new AssertionError(event + " not reached: " + events);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption while waiting fails the test as an AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    public static AMPSAdapterModel model(String appId, String spaceId) {
        // For example, model("ms-app", "ms-splash") gets app id ms-app, secret secret-ms-app and
        // space ms-splash, with a fixed 320 by 180 express size.
        AMPSInitAdapterConfig config = new AMPSInitAdapterConfig(appId, "example");
        config.seatAppSecret = "secret-" + appId;
        AMPSAdapterModel model = new AMPSAdapterModel(config, spaceId);
        model.expressViewWidth = 320;
        model.expressViewHeight = 180;
        return model;
    }

    private void log(AMPSBaseAdapter adapter, String event) {
        // For example, MSSplashAdapter reporting onAdLoad is recorded as "MSSplashAdapter
        // onAdLoad".
        String line = adapter.getClass().getSimpleName() + " " + event;
        events.add(line);
        System.out.println("[amps] " + line);
    }

    /** The user's taps on the activity's content: the ad itself, then its close button. */
    public void tap() {
        // Starts at the activity's content view, so views outside it are not clicked.
        clickThenClose(activity.findViewById(android.R.id.content));
    }

    /** Renders a native express item; its rendered view goes into the container. */
    public void render(AMPSNativeAdExpressInfo item) {
        item.setAMPSNativeAdExpressListener(new AMPSNativeAdExpressListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view is added only on render success; the other express callbacks are not
                // overridden here.
                container.addView(view);
            }
        });
        item.render();
    }

    /** Renders a draw express item; its rendered view goes into the container. */
    public void render(AMPSDrawAdExpressInfo item) {
        item.setAMPSDrawAdExpressListener(new AMPSDrawAdExpressListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.addView(view);
            }
        });
        item.render();
    }

    /** Binds a unified item to a new root container placed in the container, and returns the root. */
    public AMPSUnifiedRootContainer bind(AMPSUnifiedNativeItem item) {
        AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(activity);
        container.addView(root);
        // The root is passed as its own single clickable view, which is why performClick on the
        // returned root counts as an ad click.
        item.bindAdToRootContainer(activity, root, Collections.singletonList(root), null);
        return root;
    }

    /** The user's taps: the ad itself, then its close button when it has one. */
    public static void clickThenClose(ViewGroup root) {
        // Clickable views are gathered parent first and then depth first. The first is clicked as
        // the ad, and the last as its close button when there are at least two; with none, nothing
        // happens.
        List<View> clickable = new ArrayList<>();
        collect(root, clickable);
        if (clickable.isEmpty()) return;
        clickable.get(0).performClick();
        if (clickable.size() > 1) clickable.get(clickable.size() - 1).performClick();
    }

    /** A finger tap (down, up) in the middle of the first view of the given type under root. */
    public static boolean touch(View root, String className) {
        // Returns false when no view of that class is found; no event is dispatched then.
        View target = find(root, className);
        if (target == null) return false;
        long now = android.os.SystemClock.uptimeMillis();
        // For a 320 by 180 target, the down lands at (160, 90) and the up 50 ms later at (161,
        // 91).
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x + 1, y + 1, 0));
        return true;
    }

    /** The first view under root showing the text (a close or skip button). */
    public static View findText(View view, String text) {
        // Matches on the start of the text and returns null when no such view exists.
        return first(view, v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().startsWith(text));
    }

    public static View find(View view, String className) {
        // The class name must match exactly, so subclasses are not found.
        return first(view, v -> v.getClass().getName().equals(className));
    }

    /** The first view, root first and then depth first, that matches. */
    private static View first(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        // Only views with a click listener count; a parent is added before its children, which
        // sets the first and last order clickThenClose relies on.
        if (view.hasOnClickListeners()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Override public void onAdLoad(AMPSBaseAdapter adapter) { log(adapter, "onAdLoad"); }
    @Override public void onAdFailed(AMPSBaseAdapter adapter, String code, String msg) { log(adapter, "onAdFailed " + code + " " + msg); }
    @Override public void onAdShow(AMPSBaseAdapter adapter) { log(adapter, "onAdShow"); }
    @Override public void onAdClicked(AMPSBaseAdapter adapter) { log(adapter, "onAdClicked"); }
    @Override public void onAdDismiss(AMPSBaseAdapter adapter) { log(adapter, "onAdDismiss"); }
    @Override public void onAdShowFailed(AMPSBaseAdapter adapter, String code, String msg) { log(adapter, "onAdShowFailed " + code + " " + msg); }
    /**
     * Only the verify flag is recorded; the amount and extra are dropped.
     */
    @Override public void onRewardArrived(AMPSBaseAdapter adapter, boolean verify, int amount, Map<String, Object> extra) { log(adapter, "onRewardArrived " + verify); }
    @Override public void onVideoComplete(AMPSBaseAdapter adapter) { log(adapter, "onVideoComplete"); }
    @Override public void onVideoError(AMPSBaseAdapter adapter) { log(adapter, "onVideoError"); }
    /**
     * The native express and unified item overloads log the same strings, so events do not show
     * which item type reported them.
     */
    @Override public void onAdShow(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) { log(adapter, "item onAdShow"); }
    @Override public void onAdClicked(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) { log(adapter, "item onAdClicked"); }
    @Override public void onAdDismiss(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) { log(adapter, "item onAdDismiss"); }
    @Override public void onRenderSuccess(AMPSBaseAdapter adapter) { log(adapter, "onRenderSuccess"); }
    @Override public void onRenderFail(AMPSBaseAdapter adapter, AMPSError error) { log(adapter, "onRenderFail " + error.getMessage()); }
    @Override public void onAdShow(AMPSBaseAdapter adapter, AMPSUnifiedNativeItem item) { log(adapter, "item onAdShow"); }
    @Override public void onAdClicked(AMPSBaseAdapter adapter, AMPSUnifiedNativeItem item) { log(adapter, "item onAdClicked"); }
    @Override public void onC2SBiddingSuccess(AMPSBaseAdapter adapter, int ecpm) { log(adapter, "onC2SBiddingSuccess " + ecpm); }
}
