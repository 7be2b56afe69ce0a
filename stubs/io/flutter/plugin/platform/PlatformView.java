// Stand-in for Flutter's PlatformView (io.flutter.plugin.platform, outside code): an Android view shown in the Flutter UI;
// dispose is called when Flutter no longer shows it.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
