// Stand-in for androidx window's EmbeddingCompat; a() hands the split list from the extension to the callback (outside code, not served here): only the members the project calls.
package androidx.window.embedding;

public class EmbeddingCompat implements EmbeddingInterfaceCompat {
    public static void a(EmbeddingInterfaceCompat.EmbeddingCallbackInterface callback, EmbeddingCompat compat, java.util.List<?> splitInfo) {
        callback.onSplitInfoChanged(splitInfo);
    }
}
