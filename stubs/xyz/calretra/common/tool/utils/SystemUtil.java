// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the check for a channel SDK on the class path.
package xyz.calretra.common.tool.utils;

public class SystemUtil {
    public static boolean hasSdk(String className) {
        try {
            Class.forName(className, false, SystemUtil.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
