/*
 * Immutable holder of the source one playback reads, fixed when the session is made.
 */
package com.ixvovo.openadsdk.video.core;

/**
 * One playback of one source.
 */
public class PlayerSession {

    private final String dataSource;

    public PlayerSession(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }
}
