/*
 * A transparent activity that requests the runtime permissions of a permission group and reports
 * the outcome to a callback. PermissionLauncher.launch stores the callback in the shared
 * pendingCallbacks map under a new counter value and starts the activity with that value as
 * "index". onCreate takes the callback out by that index and removes it, so it serves one launch.
 * Only type "notify" maps to a group, and any other type reports false at once. Permissions
 * already granted skip the request; otherwise the result for request code 10000 chooses the
 * granted or denied path, and both invoke the callback and finish.
 */
package com.sy.adsdk.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import cn.daltador.privacy_proxy.AccessibilityWindowUtil
import cn.daltador.privacy_proxy.PrivacyPermissionProxy
import com.sy.adsdk.R
import com.sy.adsdk.core.CommonUtils
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.PermissionUtils
import com.sy.adsdk.core.PermissionGroup
import com.sy.adsdk.core.ScreenUtil

class AdPermissionActivity : Activity() {

    private var callback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val index = intent.getIntExtra("index", 0)
        val type = intent.getStringExtra("type")

        //防止重复使用index
        Logger2.instance.log("type=$type, index=$index")
        // launch pre-increments its counter from 0, so it never sends 0. Index 0 therefore marks
        // an intent that launch did not build, and the activity closes without any callback.
        if (index == 0) {
            finish()
            return
        } else {
            // Because the entry is removed, an activity re-created with the same intent finds no
            // callback and reports nothing.
            callback = pendingCallbacks[index]
            pendingCallbacks.remove(index)
        }
        setContentView(R.layout.syad_activity_permission_request)
        val contentView = findViewById<View?>(R.id.syad_ll_content)
        // Posted so that the layout params are in place. The top margin is the status bar height
        // plus 20 dp, which keeps the content below the bar once the layout-fullscreen flags below
        // are set.
        contentView?.post {
            val layoutParams = contentView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val statusBarHeight = ScreenUtil.statusBarHeight(this@AdPermissionActivity)
                layoutParams.topMargin = statusBarHeight + CommonUtils.dpToPx(20)
                contentView.layoutParams = layoutParams
            }
        }

        overridePendingTransition(0, 0)

        val currentWindow = this.window
        currentWindow.setStatusBarColor(Color.TRANSPARENT)
        currentWindow.setNavigationBarColor(Color.TRANSPARENT)
        // Lets content draw behind the status and navigation bars, which the transparent colors
        // above leave visible.
        currentWindow.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= 30) {
            AccessibilityWindowUtil.disableDecorFitting(currentWindow)
        }
        currentWindow.setBackgroundDrawableResource(android.R.color.transparent)
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an outside-touch event here.
        currentWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        currentWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        val lp = currentWindow.attributes
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        currentWindow.attributes = lp

        var permissionGroup:PermissionGroup?=null
        // A missing "type" extra makes type!! throw.
        if(TextUtils.equals(type!!,"notify")){
            permissionGroup = PermissionGroup.NOTIFY
        }
        val title: String?
        val desc: String?
        if (null != permissionGroup) {
            title = permissionGroup.title
            desc = permissionGroup.description
            val deniedList = ArrayList<String>()
            for (permission in permissionGroup.permissions) {
                val checkResult =
                    PermissionUtils.checkPermission(this@AdPermissionActivity, permission)
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission)
                }
            }
            // When nothing is denied, the callback gets true and the activity finishes without
            // showing a system request.
            if (deniedList.isEmpty()) {
                onPermissionGranted()
            } else {
                Logger2.instance.log("request permission =$deniedList")
                PrivacyPermissionProxy.Proxy.requestPermissions(
                    this,
                    deniedList.toTypedArray<String>(),
                    10000
                )
            }
        } else {
            // Returns before the text views are filled, since the activity is already finishing.
            onPermissionDenied()
            return
        }
        val tvTitle = findViewById<TextView?>(R.id.syad_tv_pers_title)
        tvTitle?.text = title
        val tvDesc = findViewById<TextView?>(R.id.syad_tv_pers_desc)
        tvDesc?.text = desc
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Must match the request code passed to requestPermissions above; any other code is
        // ignored.
        if (requestCode == 10000) {
            // The result is true only if every entry is granted; an empty grantResults (a cancelled
            // request) makes it false.
            var result = grantResults.isNotEmpty()
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    result = false
                }
            }
            if (Logger2.isDebug) {
                Logger2.instance.log(
                    "request permission=" + permissions.toMutableList().toString() + ", result=" + result
                )
            }
            if (result) {
                onPermissionGranted()
            } else {
                onPermissionDenied()
            }
        }
    }

    /**
     * The callback runs before the finishing check, so it fires even when the activity is already
     * finishing; only the finish call is skipped.
     */
    private fun onPermissionGranted() {
        callback?.invoke(true)
        if (isFinishing || isDestroyed) {
            return
        }
        finish()
    }

    private fun onPermissionDenied() {
        callback?.invoke(false)
        if (isFinishing || isDestroyed) {
            return
        }
        finish()
    }

    companion object {
        @JvmField
        val launcher: PermissionLauncher = PermissionLauncher()

        @JvmStatic
        private var requestCounter = 0

        @JvmStatic
        private val pendingCallbacks = mutableMapOf<Int, (Boolean) -> Unit>()
    }

    class PermissionLauncher internal constructor() {
        internal fun launch(
            context: Context?,
            type: String,
            callback: (Boolean) -> Unit
        ) {
            // With a null context the callback is neither stored nor invoked.
            context?:return
            // Pre-increment makes the first code 1, so codes never equal the 0 that onCreate
            // rejects.
            val code = ++requestCounter
            pendingCallbacks[code] = { result -> callback(result) }

            val intent = Intent(context, AdPermissionActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("index", code)
            // Added so that the start also works when context is not an activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
