// Stand-in for androidx.core's Consumer (not served here).
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
