package com.sy.adsdk.core;

import android.content.res.Resources;
import android.widget.TextView;

/** The reward screen part that shows the reward message and redraws once the reward arrived. */
public interface RewardHost {
    TextView getMessageView();

    Resources getResources();

    boolean getRewardArrived();

    void setRewardArrived(boolean arrived);

    void updateUi();
}
