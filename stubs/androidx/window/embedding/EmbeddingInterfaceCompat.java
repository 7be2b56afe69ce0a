// Stand-in for androidx window's EmbeddingInterfaceCompat and its callback (outside code, not served here): only the members the project calls.
package androidx.window.embedding;

public interface EmbeddingInterfaceCompat {
    interface EmbeddingCallbackInterface {
        void onSplitInfoChanged(java.util.List<?> splitInfo);
    }
}
