/*
 * Runs one of many callbacks picked by the integer kind, casting target to the type that branch
 * needs. Kind 0 restarts a countdown on a DelayedWatch. Kind 1 passes an AdCallbackAdapter to
 * another object. Every other kind hands target to a function named on its type. A target whose
 * type does not match the branch throws ClassCastException when run is called.
 */
package app.delay

import app.ads.AdCallbackAdapter
import net.melroro.DelayedWatch

import W0.j
import X0.i

import androidx.core.util.Consumer
import androidx.webkit.WebViewCompat
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0

import com.byazt.ng.uj
import com.czhj.sdk.common.track.AdTracker
import com.czhj.sdk.common.utils.ImageManager
import com.ixvovo.openadsdk.download.DownloadAppActivity
import com.ixvovo.openadsdk.download.k
import com.ixvovo.openadsdk.template.dynamic.component.popup.e_2
import com.ixvovo.openadsdk.template.rendering.feed.e.d
import com.ixvovo.openadsdk.template.rendering.feed.e.h
import com.sigmob.sdk.base.o_2
import com.sigmob.windad.Splash.WindSplashAD
import com.velrilio.sdk.widget.BannerView_7002001

import io.flutter.plugin.platform.PlatformViewsController
import io.github.ponnamkarthik.toast.fluttertoast.MethodCallHandlerImpl

/**
 * The same runner is used for every kind, so target stays typed as Any and is only checked by the
 * cast inside the chosen branch.
 */
class CallbackRunner(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as DelayedWatch).also {
                    // delayMillis must hold a Long, or this cast throws. The new timer counts down
                    // that many milliseconds and ticks once a minute.
                    val timer = DelayTimeWatcher(it, it.delayMillis as Long)
                    it.timer = timer
                    // Cancelling the new timer clears any messages it has pending. Starting it
                    // through the field just assigned means the watch holds the timer that is
                    // running.
                    timer.cancel()
                    it.timer?.start()
                }
            }
            1 -> {
                (target as j).also {
                    // Wraps the j target with the code 6, then hands the wrapper to l on the
                    // object in its d field, which must be an i.
                    val ad = AdCallbackAdapter(it, 6)
                    (it.d as i).l(ad)
                }
            }
            2 -> {
                com.meishu.sdk.meishu_ad.splash.j.a(target as com.meishu.sdk.meishu_ad.splash.j)
            }
            3 -> {
                WebViewCompat.a(target as WebViewCompat.WebViewStartUpCallback)
            }
            4 -> {
                WindowAreaControllerImpl.b(target as WindowAreaPresentationSessionCallback)
            }
            5 -> {
                WindowAreaControllerImpl.a(target as WindowAreaSessionCallback)
            }
            6 -> {
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b(target as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            }
            7 -> {
                ExtensionWindowBackendApi0.a(target as Consumer<*>)
            }
            8 -> {
                com.byazt.ng.a.a(target as uj)
            }
            9 -> {
                com.adgain.sdk.base.reward.c.s(target as com.adgain.sdk.base.reward.c)
            }
            10 -> {
                (target as AdTracker).deleteDB()
            }
            11 -> {
                (target as ImageManager.BitmapLoadedListener).onBitmapLoadFailed()
            }
            12 -> {
                DownloadAppActivity.b(target as DownloadAppActivity)
            }
            13 -> {
                com.ixvovo.openadsdk.download.c.a(target as com.ixvovo.openadsdk.download.c)
            }
            14 -> {
                k.e(target as k)
            }
            15 -> {
                com.ixvovo.openadsdk.o.a.e.h.a.p(target as com.ixvovo.openadsdk.o.a.e.h.a)
            }
            16 -> {
                com.ixvovo.openadsdk.o.a.e.h.b.p(target as com.ixvovo.openadsdk.o.a.e.h.b)
            }
            17 -> {
                e_2.p(target as e_2)
            }
            18 -> {
                com.ixvovo.openadsdk.template.rendering.feed.e.b.e0(target as com.ixvovo.openadsdk.template.rendering.feed.e.b)
            }
            19 -> {
                com.ixvovo.openadsdk.template.rendering.feed.e.c.e0(target as com.ixvovo.openadsdk.template.rendering.feed.e.c)
            }
            20 -> {
                d.e0(target as d)
            }
            21 -> {
                h.e0(target as h)
            }
            22 -> {
                com.ixvovo.openadsdk.template.rendering.reward.g.c.x0(target as com.ixvovo.openadsdk.template.rendering.reward.g.c)
            }
            23 -> {
                o_2.e(target as o_2)
            }
            24 -> {
                WindSplashAD.j(target as WindSplashAD)
            }
            25 -> {
                com.velrilio.gromore.a.b(target as com.velrilio.gromore.a)
            }
            26 -> {
                BannerView_7002001.b(target as BannerView_7002001)
            }
            27 -> {
                PlatformViewsController.b(target as PlatformViewsController)
            }
            else -> {
                // Takes every kind not listed above, such as 28 or -1, so an unknown kind still
                // casts target to MethodCallHandlerImpl.
                MethodCallHandlerImpl.a(target as MethodCallHandlerImpl)
            }
        }
    }
}
