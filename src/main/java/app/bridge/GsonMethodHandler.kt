package app.bridge

import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel

/** Answers Flutter method calls with Gson-encoded values; onReplied keeps the answered results. */
open class GsonMethodHandler(val gson: Gson?) {
    val replied = ArrayList<MethodChannel.Result>()

    open fun onReplied(result: MethodChannel.Result) {
        replied.add(result)
    }
}
