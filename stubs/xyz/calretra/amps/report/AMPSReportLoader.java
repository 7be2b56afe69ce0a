// Stand-in for the AMPS core's report loader; a() and b() queue a report (outside code, not served here): only the members the project calls.
package xyz.calretra.amps.report;

public class AMPSReportLoader {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void a(AMPSReportLoader loader, String event, String value) {
        loader.received.add(event);
        loader.received.add(value);
    }

    public static void b(AMPSReportLoader loader, xyz.calretra.amps.model.AMPSCycleModel cycle, String event) {
        loader.received.add(cycle);
        loader.received.add(event);
    }
}
