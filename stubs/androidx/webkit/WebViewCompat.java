// Stand-in for androidx.webkit's WebViewCompat (a is an R8-named start-up step; the stand-in has no WebView to start).
package androidx.webkit;

public class WebViewCompat {
    public interface WebViewStartUpCallback {
    }

    public static void a(WebViewStartUpCallback callback) {
    }
}
