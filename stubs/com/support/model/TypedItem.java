// Stand-in for com.support's typed item (its descriptor names the type).
package com.support.model;

public interface TypedItem {
    Descriptor descriptor();

    interface Descriptor {
        String getType();
    }
}
