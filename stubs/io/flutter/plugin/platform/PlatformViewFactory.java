// Stand-in for Flutter's PlatformViewFactory (io.flutter.plugin.platform, outside code): made with the codec that decodes
// Dart's creation arguments; makes the platform view of one view id with the arguments so decoded (null without a codec).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
