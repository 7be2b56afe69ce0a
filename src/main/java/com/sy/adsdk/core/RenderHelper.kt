package com.sy.adsdk.core

import android.graphics.RenderNode

/** RenderNode calls (API 29+), kept apart so older levels never load them. */
object RenderHelper {
    object Api {
        @JvmStatic
        fun createRenderNode(): RenderNode = RenderNode("SYAdBlur")

        @JvmStatic
        fun setSize(node: RenderNode, width: Int, height: Int): Boolean = node.setPosition(0, 0, width, height)
    }
}
