/*
 * Checks that each of the four channel init classes reports "SDK not imported" through
 * failCallBack when its SDK entry class cannot be loaded. A custom class loader refuses the names
 * in HIDDEN and defines the project's own xyz.calretra classes itself from the parent's class
 * files, so those init classes resolve their references through it and meet the refusal, while
 * every other name is delegated. Because the init classes and the callback interface then live in
 * that loader, the test reaches them only through reflection and a dynamic proxy.
 */
package xyz.calretra.amps.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * With a channel SDK's entry class absent, each init answers "SDK not imported". The init
 * classes run in a class loader that hides those classes.
 */
public class SdkNotImportedTest {

    /**
     * One entry class per channel; each init under test must touch its name for the refusal to
     * take effect.
     */
    private static final java.util.Set<String> HIDDEN = java.util.Set.of("com.meishu.sdk.core.AdSdk",
            "com.bz.adsdk.lib.PtgAdSdk", "com.baidu.mobads.sdk.api.BDAdConfig", "com.ixvovo.openadsdk.api.FanTiAdSdk");

    private static final class HidingLoader extends ClassLoader {
        HidingLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Checked before any delegation, so not even the parent loader can supply these
            // classes.
            if (HIDDEN.contains(name)) {
                throw new ClassNotFoundException(name);
            }
            // Platform, library and SDK classes other than the hidden ones load normally through
            // the parent.
            if (!name.startsWith("xyz.calretra.")) {
                return super.loadClass(name, resolve);
            }
            // Returns an earlier definition, because defining the same name twice in one loader
            // throws LinkageError.
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            // Defining the class from its bytes makes this loader its defining loader, so the
            // class's own references come back here. A missing resource leaves in null, and the
            // resulting exception is rethrown as ClassNotFoundException.
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (Exception e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    @Test
    public void everyChannelReportsSdkNotImported() throws Exception {
        ClassLoader loader = new HidingLoader(getClass().getClassLoader());
        Class<?> callBackType = loader.loadClass("xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack");
        Class<?> configType = loader.loadClass("xyz.calretra.amps.init.AMPSInitAdapterConfig");
        List<Object> answers = new ArrayList<>();
        // The proxy implements this loader's copy of the callback interface; getMessage is called
        // reflectively because the error type is also this loader's copy. Success is recorded too,
        // so an unexpected success shows up in the list.
        Object callBack = Proxy.newProxyInstance(loader, new Class<?>[]{callBackType}, (proxy, method, args) -> {
            if (method.getName().equals("failCallBack")) {
                answers.add(args[0].getClass().getMethod("getMessage").invoke(args[0]));
            } else if (method.getName().equals("successCallBack")) {
                answers.add("success");
            }
            return null;
        });
        for (String name : new String[]{"ms.MSInitMediation", "mp.MPInitMediation", "bd.BDInitMediation", "yk.YKInitMediation"}) {
            Class<?> mediation = loader.loadClass("xyz.calretra.amps.adapter." + name);
            Object instance = mediation.getMethod("getInstance").invoke(null);
            // The config is null, so each init must report the missing SDK without reading the
            // config, or invoke throws.
            mediation.getMethod("initSDK", configType, callBackType).invoke(instance, null, callBack);
        }
        // One answer per init, in loop order; a second callback from any init would lengthen the
        // list and fail the test.
        assertEquals(List.of("SDK not imported", "SDK not imported", "SDK not imported", "SDK not imported"), answers);
    }
}
