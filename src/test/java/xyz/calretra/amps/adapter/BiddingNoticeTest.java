/*
 * Runs bidding adapters for three channels against AmpsHost and checks what reaches each channel's
 * ad object. Each test calls startBid, then sendWinNotice and sendLossNotice with AMPSBidResult
 * values. It reads the recorded notice fields back from the ad object, through getChannelAdObject
 * or by reflection on a private field. The host's event list shows that each startBid reported a
 * bid success at price 100.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bz.adsdk.lib.interf.PtgAd;
import com.meishu.sdk.core.ad.MsAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import xyz.calretra.amps.adapter.bd.BDDrawAdapter;
import xyz.calretra.amps.adapter.mp.MPBannerAdapter;
import xyz.calretra.amps.adapter.ms.MSRewardVideoAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.example.AmpsHost;

/** startBid reports the SDK's price; win and loss notices reach the SDK with the mapped values. */
@RunWith(RobolectricTestRunner.class)
public class BiddingNoticeTest {

    @Test
    public void msBidThenWinAndLoss() {
        AmpsHost host = new AmpsHost();
        MSRewardVideoAdapter adapter = new MSRewardVideoAdapter();
        AMPSAdapterModel model = AmpsHost.model("ms", "reward");
        adapter.startBid(host.activity, model, host);
        adapter.sendWinNotice(new AMPSBidResult(120, 130, 0, "MP"));
        // The third value 2 maps to MS reason 10001 with winBidder "1"; in the next test, 1 in the
        // same position maps to MP loss code "1002" and BD reason 203.
        adapter.sendLossNotice(new AMPSBidResult(150, 150, 2, "MP"));
        // The notices are sent before the load, yet the asserts expect them on the ad object read
        // afterwards.
        adapter.loadNetworkAd(host.activity, model, host);
        MsAd ad = (MsAd) adapter.getChannelAdObject();
        assertEquals(Integer.valueOf(120), ad.winNoticePrice);
        assertEquals(Map.of("ecpm", "150", "winBidder", "1", "reason", 10001), ad.lossNoticeInfo);
        assertEquals(List.of("MSRewardVideoAdapter onC2SBiddingSuccess 100", "MSRewardVideoAdapter onAdLoad"), host.events);
    }

    @Test
    public void mpAndBdNoticesReachTheSdk() {
        AmpsHost host = new AmpsHost();
        MPBannerAdapter mp = new MPBannerAdapter();
        mp.startBid(host.activity, AmpsHost.model("mp", "banner"), host);
        mp.sendWinNotice(new AMPSBidResult(120, 130, 0, "MeiShu"));
        mp.sendLossNotice(new AMPSBidResult(150, 150, 1, "MeiShu"));
        BDDrawAdapter bd = new BDDrawAdapter();
        bd.startBid(host.activity, AmpsHost.model("bd", "draw"), host);
        bd.sendWinNotice(new AMPSBidResult(120, 130, 0, "MeiShu"));
        bd.sendLossNotice(new AMPSBidResult(150, 150, 1, "MeiShu"));

        PtgAd ptgAd = (PtgAd) readField(mp, "mBannerAd");
        // MP takes both numbers of the win result: 130 as bidWinPrice and 120 as bidWinEcpm.
        assertEquals(List.of(130, 120, "1002", 150), List.of(ptgAd.bidWinPrice, ptgAd.bidWinEcpm,
                ptgAd.bidLossReason.getLossCode(), ptgAd.bidLossReason.getWinPrice()));
        NativeResponse response = ((List<NativeResponse>) readField(bd, "mNativeResponseList")).get(0);
        // BD gets the win price as the string "120", but the loss ecpm as the number 150, with the
        // winner's name as adn.
        assertEquals("120", response.biddingSuccessPrice);
        assertEquals(Map.of("ecpm", 150, "adn", "MeiShu", "reason", 203), response.biddingFailInfo);
        assertEquals(List.of("MPBannerAdapter onC2SBiddingSuccess 100", "BDDrawAdapter onC2SBiddingSuccess 100"), host.events);
    }

    /**
     * Looks only at fields declared on the object's own class; a field inherited from a superclass
     * throws NoSuchFieldException, which becomes an AssertionError.
     */
    private static Object readField(Object target, String name) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
