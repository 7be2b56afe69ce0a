package com.sy.adsdk.api

/** What the host app lets the SDK read; override to forbid. */
open class SYCustomController {
    open val isCanUseLocation: Boolean get() = true
    open val isCanReadApplist: Boolean get() = true
}
