// Stand-in for Flutter's PlatformViewRegistry (io.flutter.plugin.platform, outside code): where a plug-in
// registers the factory of a platform view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
