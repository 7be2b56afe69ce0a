// Stand-in for androidx.window's ExtensionWindowBackendApi0 (a is an R8-named step; the stand-in has no window extensions).
package androidx.window.layout.adapter.extensions;

import androidx.core.util.Consumer;

public class ExtensionWindowBackendApi0 {
    public static void a(Consumer<?> consumer) {
    }
}
