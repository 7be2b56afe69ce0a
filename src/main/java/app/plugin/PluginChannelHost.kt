package app.plugin

import io.flutter.plugin.common.MethodChannel

/** A plug-in's side of its Flutter method channel; channel is null until attached. */
open class PluginChannelHost(var channel: MethodChannel? = null)
