// Stand-in for Flutter's PlatformViewFactory (io.flutter.plugin.platform, outside code): makes the platform
// view of one view id with the creation arguments Dart gives.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
