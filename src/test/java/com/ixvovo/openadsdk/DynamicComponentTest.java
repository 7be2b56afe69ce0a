/*
 * Drives the popup guide, finger guide and retain dialog components inside a FrameLayout of a real
 * activity, using an ad parsed from a token. Each test initialises its component with the same
 * data map and a callback that appends to events. It then shows the component, idles the main
 * looper, clicks views found by id and checks the order of the recorded events. The popup test
 * also counts down its 10 s stay through page_view_time updates. The finger test times one press
 * of its looping animation after the guide is shown again.
 */
package com.ixvovo.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;
import com.ixvovo.openadsdk.template.dynamic.ComponentEvent;
import com.ixvovo.openadsdk.template.dynamic.DynamicComponent;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.template.dynamic.component.popup.FingerGuideComponent;
import com.ixvovo.openadsdk.template.dynamic.component.popup.PopupGuideComponent;
import com.ixvovo.openadsdk.template.dynamic.component.popup.RetainDialogComponent;
import com.ixvovo.openadsdk.token.AdTokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicComponentTest {

    private FrameLayout host;
    private NativeAdData ad;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The SDK is started on this test's Application before any token or component is used.
        FanTiTestSupport.initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(activity);
        activity.setContentView(host);
        // The token carries app_name Demo, which the popup is expected to show in tv_app_name.
        ad = AdTokenManager.getInstance().parseToken(FanTiTestSupport.token(
                "{\"ad_id\":\"c-1\",\"title\":\"T\",\"subtitle\":\"S\",\"desc\":\"Fast app\",\"app_name\":\"Demo\"}"),
                new AdSlot.Builder().slotId("c").build());
    }

    private DynamicComponent start(DynamicComponent component, int id) {
        Map<String, String> data = new HashMap<>();
        // The placeholder is filled from the remaining stay, which app_stay_s sets to 10 seconds;
        // showAgainAndCountDown traces how updates reduce it.
        data.put("title", "Stay {reward_seconds}s");
        data.put("cta_text", "Go");
        data.put("confirm_text", "Keep watching");
        data.put("cancel_text", "Leave");
        data.put("app_stay_s", "10");
        // Init comes before setCallback and show, so the callback is already in place when show
        // reports the show event.
        component.init(host, new DynamicComponentInfo(id, "bottom", data), ad);
        component.setCallback(new ComponentCallback() {
            @Override
            public void onComponentShow(ComponentEvent event) {
                events.add("show " + event.getComponentId());
            }

            @Override
            public void onComponentDismiss(ComponentEvent event) {
                events.add("dismiss");
            }

            @Override
            public void onComponentCountdownComplete(ComponentEvent event) {
                // Countdown completion and other events are recorded by action type, so events
                // holds strings such as cta_click, ad_close and countdown_complete.
                events.add(event.getActionType());
            }

            @Override
            public void onEvent(ComponentEvent event) {
                events.add(event.getActionType());
            }
        });
        component.show();
        // Advancing 400 ms of main-looper time lets the work posted by show run before the test
        // looks up views.
        FanTiTestSupport.idle(400);
        return component;
    }

    private View view(int id) {
        return host.findViewById(id);
    }

    private static Map<String, String> viewed(int seconds) {
        Map<String, String> data = new HashMap<>();
        data.put("page_view_time", String.valueOf(seconds));
        return data;
    }

    /** Clicks the CTA (reported as "cta_click") and then the view that closes the component. */
    private void clickCtaThenClose(int ctaId, int closeId) {
        view(ctaId).performClick();
        assertEquals("cta_click", events.get(1));
        view(closeId).performClick();
        FanTiTestSupport.idle(400);
    }

    /**
     * Shows the component again; each page_view_time update subtracts from what the previous one
     * left: 4 s of 10 leave 6 s, the next 4 s leave 2, which 4 s reach, so the countdown completes.
     */
    private void showAgainAndCountDown(DynamicComponent component) {
        component.show();
        FanTiTestSupport.idle(400);
        component.updateDynamicData(viewed(4));
        assertEquals("Stay 6s", ((TextView) view(R.id.tv_title)).getText().toString());
        assertFalse(events.contains("countdown_complete"));
        component.updateDynamicData(viewed(4));
        FanTiTestSupport.idle(400);
        assertTrue(events.contains("countdown_complete"));
        assertFalse(component.isShowing());
    }

    @Test
    public void popupGuideShowsCountsDownAndReportsCtaAndClose() {
        DynamicComponent popup = start(new PopupGuideComponent(), 12001);
        assertEquals("show 12001", events.get(0));
        assertEquals("Demo", ((TextView) view(R.id.tv_app_name)).getText().toString());
        clickCtaThenClose(R.id.tv_cta, R.id.iv_close);
        assertEquals("dismiss", events.get(2));

        // The same component is shown again after its dismissal to run the countdown.
        showAgainAndCountDown(popup);
    }

    @Test
    public void fingerGuideShowsAndReportsCtaAndClose() {
        start(new FingerGuideComponent(), 12002);
        assertEquals("show 12002", events.get(0));
        assertTrue(view(R.id.iv_finger_guide) != null && view(R.id.v_finger_ripple) != null);
        clickCtaThenClose(R.id.tv_cta, R.id.iv_close);
        assertEquals("dismiss", events.get(2));
    }

    /** Shown again while the next press is pending: one loop, so each press holds 200 ms. */
    @Test
    public void fingerGuideShownAgainRunsOneLoop() {
        DynamicComponent guide = start(new FingerGuideComponent(), 12002);
        View finger = view(R.id.iv_finger_guide);
        // First wait for a press to start, with the scale dropping below 1, and then for it to
        // end, so that dismiss and show happen while the next press is pending.
        idleWhile(() -> finger.getScaleX() == 1f);
        idleWhile(() -> finger.getScaleX() < 1f);
        guide.dismiss();
        guide.show();
        idleWhile(() -> finger.getScaleX() == 1f);
        // The press after the new show must last at least 15 steps of 10 ms, that is 150 ms, which
        // leaves room below the 200 ms press.
        assertTrue(idleWhile(() -> finger.getScaleX() < 1f) >= 15);
    }

    /** Runs the main looper in 10 ms steps while the condition holds; returns the step count. */
    private static int idleWhile(java.util.function.BooleanSupplier condition) {
        int steps = 0;
        // At most 200 steps, or 2 s of looper time, so a condition that never changes ends the
        // loop instead of hanging, and 200 comes back as the count.
        for (; steps < 200 && condition.getAsBoolean(); steps++) {
            FanTiTestSupport.idle(10);
        }
        return steps;
    }

    @Test
    public void retainDialogShowsAndReportsConfirmAndClose() {
        start(new RetainDialogComponent(), 12003);
        assertEquals("show 12003", events.get(0));
        clickCtaThenClose(R.id.tv_confirm, R.id.tv_cancel);
        // Cancel records ad_close before dismiss, and nothing else is recorded.
        assertEquals(List.of("show 12003", "cta_click", "ad_close", "dismiss"), events);
    }
}
