/*
 * Robolectric test that drives VideoInteractionHandler through window focus changes on a built
 * activity and records the video callbacks it reports. The ad is parsed from a token that carries
 * a video URL. setUp registers the resolved source of that URL with the shadow media player as a
 * 10,000 ms clip. The handler is attached while the window is unfocused, so it only loads. Gaining
 * focus then plays, losing and regaining focus pauses and resumes, and idling past the clip's
 * length completes it.
 */
package com.ixvovo.openadsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.INativeVideoAdListener;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.interaction.handler.VideoInteractionHandler;
import com.ixvovo.openadsdk.net.http.ServerSetting;
import com.ixvovo.openadsdk.token.AdTokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoInteractionHandlerTest {

    private static final String VIDEO = "http://video.fanti.invalid/v/1.mp4";

    @Before
    public void setUp() throws Exception {
        FanTiTestSupport.initSdk();
        // Registered under the resolved form of VIDEO with a 10,000 ms length and no prepare
        // delay, before any handler opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ServerSetting.resolve(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @Test
    public void reportsLoadPlayOnFocusProgressAndComplete() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        // Focus is taken away before attach so the first report can be load without play.
        controller.windowFocusChanged(false);
        FanTiTestSupport.idle(50);
        NativeAdData ad = AdTokenManager.getInstance().parseToken(FanTiTestSupport.token(
                "{\"ad_id\":\"v-1\",\"video\":{\"url\":\"" + VIDEO + "\"}}"), new AdSlot.Builder().slotId("v").build());

        List<String> events = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        VideoInteractionHandler handler = new VideoInteractionHandler(ad);
        handler.attach(container, new INativeVideoAdListener() {
            @Override
            public void onVideoLoad(INativeAd a) {
                events.add("load");
            }

            @Override
            public void onVideoPlay(INativeAd a) {
                events.add("play");
            }

            @Override
            public void onVideoResume(INativeAd a) {
                events.add("resume");
            }

            @Override
            public void onVideoPaused(INativeAd a) {
                events.add("pause");
            }

            @Override
            public void onVideoStopped(INativeAd a) {
                events.add("stop");
            }

            @Override
            public void onVideoComplete(INativeAd a) {
                events.add("complete");
            }

            @Override
            public void onProgressUpdate(int position, int duration) {
                // Keeps only progress reported against the registered 10,000 ms length.
                if (duration == 10_000) {
                    positions.add(position);
                }
            }

            @Override
            public void onVideoError(int what, int extra) {
                events.add("error");
            }
        });
        FanTiTestSupport.idle(50);
        assertEquals(List.of("load"), events);

        controller.windowFocusChanged(true);
        FanTiTestSupport.idle(50);
        assertEquals(List.of("load", "play"), events);

        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        FanTiTestSupport.idle(50);
        // Losing and regaining focus reports pause then resume, not a second play.
        assertEquals(List.of("load", "play", "pause", "resume"), events);

        // 11,000 ms of idling runs past the 10,000 ms clip, which gives complete, and the last
        // progress position equals the full length.
        FanTiTestSupport.idle(11_000);
        assertEquals(List.of("load", "play", "pause", "resume", "complete"), events);
        assertEquals(Integer.valueOf(10_000), positions.get(positions.size() - 1));
        // Releases the handler once every check has passed.
        handler.release();
    }
}
