package com.sy.adsdk.core

/** The name most files use for the process-wide app holder, AppContextProvider. */
internal typealias AppHost = AppContextProvider
