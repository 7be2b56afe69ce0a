// Stand-in for an obfuscated init hook of the bz ad SDK; the stand-in has nothing to set up.
package com.bz;

public final class _cp {
    public static void _c() {
    }
}
