// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): an ad request.
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    public String pid;
    public int fetchCount = 1, width, height;
    public boolean videoMute, hideSkipBtn;

    public String getPid() { return pid; }

    public static class Builder {
        private final MsAdSlot slot = new MsAdSlot();

        public Builder setPid(String pid) { slot.pid = pid; return this; }
        public Builder setFetchCount(int count) { slot.fetchCount = count; return this; }
        public Builder setWidth(int width) { slot.width = width; return this; }
        public Builder setHeight(int height) { slot.height = height; return this; }
        public Builder setVideoMute(boolean mute) { slot.videoMute = mute; return this; }
        public Builder setIsHideSkipBtn(boolean hide) { slot.hideSkipBtn = hide; return this; }
        public MsAdSlot build() { return slot; }
    }
}
