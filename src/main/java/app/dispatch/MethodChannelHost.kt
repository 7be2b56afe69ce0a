package app.dispatch

/** The same plug-in channel host under the name the dispatch runner uses. */
typealias MethodChannelHost = app.plugin.PluginChannelHost
