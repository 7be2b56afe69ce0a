package app.ads

/**
 * Redirect callback base (no-argument form: the final and succeeded redirect URLs) that also keeps
 * a target and kind for the (target, kind) form a task runner makes.
 */
open class AdCallbackAdapter() {
    var target: Any? = null
        private set
    var kind: Int = 0
        private set

    constructor(target: Any?, kind: Int) : this() {
        this.target = target
        this.kind = kind
    }

    open fun onRedirectFinal(url: String?) {}

    open fun onRedirectSucceed(url: String?) {}
}
