// Stand-in for androidx window extensions' Consumer (outside code, not served here): only the members the project calls.
package androidx.window.extensions.core.util.function;

public interface Consumer<T> {
    void accept(T value);
}
