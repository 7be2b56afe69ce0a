package com.sy.adsdk.ui.view

/** Marks the SDK's views whose names must survive shrinking. */
interface KeepView
