// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): one unified (self-render) ad handed to the app.
package xyz.calretra.amps.ad.unified.inter;

import android.app.Activity;
import android.view.View;

import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;

public interface AMPSUnifiedNativeItem {
    void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> clickViewList, List<View> creativeViewList);
    void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener);
    void setAMPSUnifiedAdEventListener(AMPSUnifiedAdEventListener listener);
    int getECPM();
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getMainImageUrl();
    List<String> getImagesUrl();
    int getImageWidth();
    int getImageHeight();
    String getActionButtonText();
    AMPSUnifiedPattern getAdPattern();
    View getAdSourceLogo();
    AMPSAppDetail getAppDetail();
    Map<String, Object> getExtras();
    boolean isValid();
    void pause();
    void resume();
    void destroy();
}
