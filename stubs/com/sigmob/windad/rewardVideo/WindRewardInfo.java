// Stand-in for Sigmob's WindRewardInfo (outside code, not served here): only the members the project calls.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    public boolean complete;
}
