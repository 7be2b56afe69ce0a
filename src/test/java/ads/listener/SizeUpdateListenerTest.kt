/*
 * Checks that SizeUpdateListener sends an ad view's laid-out size to the Flutter channel once,
 * converted from px to dip, and sends nothing while the view's size is zero. A recording
 * BinaryMessenger parses every outgoing message as JSON, so the method name and args can be read
 * back. Two listeners are attached: one to a draw view with a fixed size and one to a native view
 * that starts at 0 by 0. The native view is then given a size and laid out, and a repeated
 * dispatch shows that neither listener sends a second event.
 */
package ads.listener

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.callback.EventTracker
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One size event per ad view, in dip, once layout gives it a size; then it stops listening. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SizeUpdateListenerTest {

    @Test
    fun reportsSizeOnceInDip() {
        val sent = mutableListOf<JSONObject>()
        // The buffer's remaining bytes are copied into an array, turned into a string and parsed
        // as JSON, in send order.
        EventTracker.get().channel = MethodChannel(BinaryMessenger { _, message ->
            sent += JSONObject(String(ByteArray(message.remaining()).also { message.get(it) }))
        }, "amps")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        val draw = View(activity)
        val native = View(activity)
        frame.addView(draw, FrameLayout.LayoutParams(200, 100))
        frame.addView(native, FrameLayout.LayoutParams(0, 0))
        // The second argument differs per listener (0 and 1), and so does the ad view type, which
        // decides the method name checked below.
        val drawListener = SizeUpdateListener(draw, 0, NativeAdView(activity, "d1", "v1"))
        val nativeListener = SizeUpdateListener(native, 1, NativeAdInstanceView(activity, "n1", "v2"))
        draw.viewTreeObserver.addOnGlobalLayoutListener(drawListener)
        native.viewTreeObserver.addOnGlobalLayoutListener(nativeListener)
        frame.requestLayout()
        frame.viewTreeObserver.dispatchOnGlobalLayout()
        // the native view has no size yet: nothing is sent for it until it has one
        native.layoutParams = FrameLayout.LayoutParams(60, 40)
        // Measuring with exact 480 by 800 specs and then laying out makes the frame apply the new
        // 60 by 40 params before the listeners are dispatched again.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 480, 800)
        frame.viewTreeObserver.dispatchOnGlobalLayout()
        // Both views have a size by now, so any repeat report would show up as a third entry in
        // sent.
        frame.viewTreeObserver.dispatchOnGlobalLayout()

        // The Draw_ event comes from the draw view's listener and the AMPSNative_ event from the
        // native view's listener.
        assertEquals(listOf("Draw_SizeUpdate", "AMPSNative_SizeUpdate"), sent.map { it.getString("method") })
        val drawArgs = sent[0].getJSONObject("args")
        // At xhdpi the density is 2, so the 200 by 100 px draw view is reported as 100 by 50 dip,
        // along with its two ids.
        assertEquals(listOf(100, 50, "d1", "v1"), listOf(drawArgs.getInt("width"), drawArgs.getInt("height"), drawArgs.getString("adId"), drawArgs.getString("adInstanceId")))
        val nativeArgs = sent[1].getJSONObject("args")
        // 60 by 40 px at density 2 gives 30 by 20 dip.
        assertEquals(listOf(30, 20, "n1"), listOf(nativeArgs.getInt("width"), nativeArgs.getInt("height"), nativeArgs.getString("adId")))
    }
}
