// Stand-in for the fluttertoast plug-in's method handler (a is an R8-named step; the stand-in shows no toast).
package io.github.ponnamkarthik.toast.fluttertoast;

public class MethodCallHandlerImpl {
    public static void a(MethodCallHandlerImpl handler) {
    }
}
