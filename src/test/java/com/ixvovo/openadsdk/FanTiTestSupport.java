package com.ixvovo.openadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ixvovo.openadsdk.api.AbsCustomControl;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.FanTiAppConfig;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared set-up of the FanTi tests: the server stand-in, SDK start and waiting on the main looper. */
final class FanTiTestSupport {

    private FanTiTestSupport() {
    }

    /** Starts the SDK on this test's Application (each Robolectric test has a new one). */
    static void initSdk() throws Exception {
        resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        FanTiAdSdk.initialize(app, new FanTiAppConfig.Builder("app-1", "Demo", new AbsCustomControl() {
        }).build());
    }

    /** Back to the state before FanTiAdSdk.initialize. */
    static void resetSdk() throws Exception {
        Field initialized = FanTiAdSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    static StubServer startServer() {
        StubServer server = StubServer.start();
        server.resetModes();
        return server;
    }

    /** Runs the main looper (advancing its clock) until the condition holds, at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An ad token: the ad's JSON, Base64-encoded. */
    static String token(String adJson) {
        return Base64.getEncoder().encodeToString(adJson.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A template ad listener that records "render", "show", "click", "finished" and "closed" in
     * events; what a render failure and a shake record is the test's.
     */
    abstract static class TemplateEventRecorder implements ITemplateInteractionListener {
        private final List<String> events;

        TemplateEventRecorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdRenderSuccess() {
            events.add("render");
        }

        @Override
        public void onAdShow(View view) {
            events.add("show");
        }

        @Override
        public void onAdClicked(View view) {
            events.add("click");
        }

        @Override
        public void onAdFinished() {
            events.add("finished");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
