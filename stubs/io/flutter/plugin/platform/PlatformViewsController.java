// Stand-in for Flutter's PlatformViewsController (b is an R8-named step; the stand-in hosts no platform views).
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public static void b(PlatformViewsController controller) {
    }
}
