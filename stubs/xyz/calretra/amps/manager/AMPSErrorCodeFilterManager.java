// Stand-in for the AMPS core's error-code filter; b() files the event model under the filter model (outside code, not served here): only the members the project calls.
package xyz.calretra.amps.manager;

public class AMPSErrorCodeFilterManager {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void b(AMPSErrorCodeFilterManager manager, xyz.calretra.amps.model.errorcode.AMPSErrorCodeEventModel filter, xyz.calretra.amps.model.errorcode.AMPSErrorCodeEventModel event) {
        manager.received.add(filter);
        manager.received.add(event);
    }
}
