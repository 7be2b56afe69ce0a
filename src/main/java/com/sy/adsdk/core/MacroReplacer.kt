/*
 * Substitutes placeholder tokens in tracking URLs with values from a mutable Macro record. Callers
 * fill the Macro fields, then pass it with a URL to fillBasicMacros or fillExtendedMacros. Each
 * method builds an ordered token/value list and applies String.replace for every pair in turn.
 * Both methods cover the destroy, calledMedia and event-time tokens. Only the basic one covers the
 * win price; only the extended one covers coordinates, size, action type, acceleration and click
 * time. Tokens with no entry stay in the URL unchanged.
 */
package com.sy.adsdk.core

import android.text.TextUtils

import kotlin.Pair

/**
 * 宏替换工具类
 *
 * 负责处理URL中的宏参数替换
 */
object MacroReplacer {

    /**
     * 宏数据类
     */
    data class Macro(
        var winPrice: String = "",
        var lossType: Int = 0,
        var lossPrice: String = "",
        var downX: String = "", // 广告点击X坐标
        var downY: String = "", // 广告点击Y坐标
        var upX: String = "", // 广告抬起X坐标
        var upY: String = "", // 广告抬起Y坐标
        var adWidth: String = "", // 广告宽度
        var adHeight: String = "", // 广告高度
        var actionType: String = "", // 广告物料交互类型
        var destroy: String = "0", // 广告是否销毁
        var calledMedia: String = "0",
        var maxAccX: String = "-999", // X轴 最大加速度
        var maxAccY: String = "-999", // Y轴 最大加速度
        var maxAccZ: String = "-999", // Z轴 最大加速度
        var replaceAcc: Boolean = false, // 是否替换加速度
        var clickTime: String = "", // 广告点击时间戳
        var eventTime: String = "" // 广告事件触发时间
    )

    /**
     * 填充基本宏
     *
     * @param macro 宏数据
     * @param url 原始URL
     * @return 替换宏后的URL，URL为空时返回空字符串
     */
    fun fillBasicMacros(macro: Macro, url: String?): String {
        /**
         * Replacement runs in list order, so if an inserted value itself contains a later token,
         * that token is substituted as well.
         */
        val pairs = listOf(
            Pair("__X_WP__", macro.winPrice),
            Pair("__ASLOT_DTY__", macro.destroy),
            Pair("__ASLOT_CLMD__", macro.calledMedia),
            Pair("__AEVENTTIME__", macro.eventTime)
        )
        /**
         * A null or empty url yields "" without any replacement. For example, winPrice "12" and
         * eventTime "" turn "p=__X_WP__&t=__AEVENTTIME__" into "p=12&t=".
         */
        if (url.isNullOrEmpty()) return ""
        var result: String = url
        for ((key, value) in pairs) {
            result = result.replace(key, value)
        }
        return result
    }

    /**
     * 填充扩展宏
     *
     * @param macro 宏数据
     * @param url 原始URL
     * @return 替换宏后的URL，URL为空时返回空字符串
     */
    fun fillExtendedMacros(macro: Macro, url: String?): String {
        // Mutable, because the acceleration and click-time pairs are appended only under the
        // conditions below.
        val pairs = mutableListOf(
            Pair("__AZMX__", macro.downX),
            Pair("__AZMY__", macro.downY),
            Pair("__AZCX__", macro.upX),
            Pair("__AZCY__", macro.upY),
            Pair("__SLOTX__", macro.adWidth),
            Pair("__SLOTY__", macro.adHeight),
            Pair("__ASLD__", macro.actionType),
            Pair("__ASLOT_DTY__", macro.destroy),
            Pair("__ASLOT_CLMD__", macro.calledMedia),
            Pair("__AEVENTTIME__", macro.eventTime)
        )

        // Without replaceAcc, the three acceleration tokens stay literal in the URL, even though
        // the fields default to "-999".
        if (macro.replaceAcc) {
            pairs.add(Pair("__AXMAXACC__", macro.maxAccX))
            pairs.add(Pair("__AYMAXACC__", macro.maxAccY))
            pairs.add(Pair("__AZMAXACC__", macro.maxAccZ))
        }

        // 点击时间
        if (!TextUtils.isEmpty(macro.clickTime)) {
            // An empty clickTime leaves __DOWN_TIME__ unreplaced.
            pairs.add(Pair("__DOWN_TIME__", macro.clickTime))
        }

        if (url.isNullOrEmpty()) return ""
        var result: String = url
        for ((key, value) in pairs) {
            result = result.replace(key, value)
        }
        return result
    }
}
