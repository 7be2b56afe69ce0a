// Stand-in for datatransport's Priority (outside code, not served here): only the members the project calls.
package com.google.android.datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
