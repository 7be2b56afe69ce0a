// Stand-in for androidx.window's WindowAreaPresentationSessionCallback (type only here).
package androidx.window.area;

public interface WindowAreaPresentationSessionCallback {
}
