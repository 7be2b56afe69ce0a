/*
 * Calls initSDK on each channel's init mediation with configs from AmpsHost and records each
 * callback answer, "success" or the error's message, in order. The normal path uses the shared
 * singletons. The race and error tests use fresh instances, made through MP's private constructor
 * by reflection, so they start uninitialised. An AmpsHost is constructed first in every test,
 * ahead of any init.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.adapter.bd.BDInitMediation;
import xyz.calretra.amps.adapter.mp.MPInitMediation;
import xyz.calretra.amps.adapter.ms.MSInitMediation;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.example.AmpsHost;

/** Each channel's init answers its callback. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {
    private final List<String> answers = new ArrayList<>();

    private IAMPSChannelInitCallBack callBack() {
        return new IAMPSChannelInitCallBack() {
            @Override public void successCallBack() { answers.add("success"); }
            @Override public void failCallBack(AMPSError error) { answers.add(error.getMessage()); }
        };
    }

    private void init(AMPSChannelInitMediation mediation, AMPSInitAdapterConfig config) {
        mediation.initSDK(config, callBack());
    }

    @Test
    public void msMpBdInitReachSuccess() {
        new AmpsHost();
        init(MSInitMediation.getInstance(), AmpsHost.model("ms", "s").initAdapterConfig);
        init(MPInitMediation.getInstance(), AmpsHost.model("mp", "s").initAdapterConfig);
        init(BDInitMediation.getInstance(), AmpsHost.model("bd", "s").initAdapterConfig);
        // MP answers later callers at once after its first init
        init(MPInitMediation.getInstance(), AmpsHost.model("mp", "s").initAdapterConfig);
        // Four answers for four calls: the repeated MP call must be answered too, not dropped.
        assertEquals(List.of("success", "success", "success", "success"), answers);
    }

    @Test
    public void mpCallerQueuingJustAfterAnotherInitFinishesIsAnswered() throws Exception {
        new AmpsHost();
        java.lang.reflect.Constructor<MPInitMediation> fresh = MPInitMediation.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        MPInitMediation mp = fresh.newInstance();
        AMPSInitAdapterConfig config = AmpsHost.model("mp", "s").initAdapterConfig;
        Thread late = new Thread(() -> init(mp, config));
        // Holding mp's monitor lets this thread run its own init inside the lock, since monitors
        // are reentrant, while the late thread stays blocked on it.
        synchronized (mp) {
            late.start();
            // the late caller has seen init not done and waits to queue its callback
            while (late.getState() != Thread.State.BLOCKED) Thread.sleep(1);
            // This init finishes while the late caller is still blocked, so that caller queues its
            // callback only after init is done, and it must still be answered.
            init(mp, config);
        }
        // Waits up to 5 seconds; if the late caller is never answered, the list holds one success
        // and the assert fails.
        late.join(5000);
        assertEquals(List.of("success", "success"), answers);
    }

    @Test
    public void missingAppIdOrSecretIsInitError() throws Exception {
        new AmpsHost();
        // fresh MS and MP mediations: the shared ones are already initialised
        init(new MSInitMediation(), new AMPSInitAdapterConfig("", "x"));
        AMPSInitAdapterConfig noSecret = new AMPSInitAdapterConfig("mp-no-secret", "x");
        java.lang.reflect.Constructor<MPInitMediation> fresh = MPInitMediation.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // MP with this config is expected to fail with the same message.
        init(fresh.newInstance(), noSecret);
        assertEquals(List.of("SDK init error", "SDK init error"), answers);
    }
}
