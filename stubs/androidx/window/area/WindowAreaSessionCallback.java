// Stand-in for androidx.window's WindowAreaSessionCallback (type only here).
package androidx.window.area;

public interface WindowAreaSessionCallback {
}
