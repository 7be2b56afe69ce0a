/*
 * Robolectric tests that load a table screen ad and a reward ad through the SDK's ad loader and
 * then drive the views those ads add over a built activity. Both tests share one events list.
 * RewardRecorder appends to it through its recorder base, and the load helper appends load errors
 * to it. Each test shows its ad, waits on events or views, clicks views found in the decor view,
 * and checks the events by position.
 */
package com.ixvovo.openadsdk;

import static com.ixvovo.openadsdk.FanTiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.net.http.ServerSetting;
import com.ixvovo.openadsdk.template.rendering.reward.IRewardInteractionListener;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Table screen and reward ads over the activity, with their dynamic components. */
@RunWith(RobolectricTestRunner.class)
public class OverlayAdTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        FanTiTestSupport.startServer();
        FanTiTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Declared after events because field initializers run top to bottom, so events is already set
     * when RewardRecorder hands it to its base.
     */
    private final IRewardInteractionListener listener = new RewardRecorder();

    private final class RewardRecorder extends FanTiTestSupport.TemplateEventRecorder implements IRewardInteractionListener {
        RewardRecorder() {
            super(events);
        }

        @Override
        public void onRewardArrived(boolean verified, int rewardType, Map<String, String> extra) {
            events.add("reward");
        }

        @Override
        public void onAdRenderFail(AdError error) {
            events.add("fail " + error.getErrorCode());
        }

        @Override
        public void onAdShake() {
        }
    }

    /**
     * Runs call with a fresh loader bound to activity and a listener that gathers loaded ads, then
     * waits until an ad arrives or any event is recorded. After a load error, ads stays empty, so
     * ads.get(0) throws and the test fails with the "load error <code>" entry in events.
     */
    private <T> T load(java.util.function.BiConsumer<IAdLoader, IAdLoader.OnTemplateAdLoadListener<T>> call) throws Exception {
        List<T> ads = new ArrayList<>();
        call.accept(FanTiAdSdk.getAdManager().createAdLoader(activity), new IAdLoader.OnTemplateAdLoadListener<T>() {
            @Override
            public void onAdLoaded(List<T> list) {
                ads.addAll(list);
            }

            @Override
            public void onAdLoadErr(int code, String msg) {
                events.add("load error " + code);
            }
        });
        await(() -> !ads.isEmpty() || !events.isEmpty());
        return ads.get(0);
    }

    /**
     * Searches the whole decor view, not only the content view, because these ads put their views
     * over the activity. It returns null once the view is gone, which is how removal is checked.
     */
    private View find(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Depth-first walk in child order that returns the first TextView whose text equals text
     * exactly, or null when nothing matches.
     */
    private TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tableScreenShowsWithPopupGuideWhoseCtaClicks() throws Exception {
        TableScreenExpressAd ad = load((loader, l) -> loader.loadTableScreenAd(new AdSlot.Builder().slotId("table-1").build(), l));
        ad.setInteractionListener(listener);
        ad.showAdView();
        // Also waits for the CTA view, because the show event alone does not put the popup guide
        // in the tree.
        await(() -> events.contains("show") && find(R.id.tv_cta) != null);
        assertEquals(List.of("render", "show"), events);

        find(R.id.tv_cta).performClick();
        assertEquals("click", events.get(2));
        findText((ViewGroup) activity.getWindow().getDecorView(), "关闭").performClick();
        assertEquals("closed", events.get(3));
        assertNull(find(R.id.tv_cta));
    }

    @Test
    public void rewardPlaysToTheRewardThenRetainsBeforeClosing() throws Exception {
        RewardExpressAd ad = load((loader, l) -> loader.loadRewardAd(new AdSlot.Builder().slotId("reward-1").build(), l));
        String video = ((NativeAdData) ad.getNativeAd()).getVideoInfo().getUrl();
        // Registers the video's resolved source with the shadow media player as a 2000 ms clip
        // with no prepare delay, before showRewardAdView, so playback can run through to the
        // reward.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ServerSetting.resolve(video)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ad.setInteractionListener(listener);
        ad.showRewardAdView();
        await(() -> events.contains("reward"));
        assertEquals(List.of("render", "show", "reward", "finished"), events.subList(0, 4));

        findText((ViewGroup) activity.getWindow().getDecorView(), "关闭").performClick();
        // After the close click, 400 ms of idling lets the retain dialog with tv_confirm appear.
        // The count stays at 4, so that click alone does not end the ad.
        FanTiTestSupport.idle(400);
        assertNotNull(find(R.id.tv_confirm));
        assertEquals(4, events.size());
        // Cancel on the dialog closes the ad and adds "closed" as the fifth event.
        find(R.id.tv_cancel).performClick();
        assertEquals("closed", events.get(4));
    }
}
