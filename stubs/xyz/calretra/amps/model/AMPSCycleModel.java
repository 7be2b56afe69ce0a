// Stand-in for the AMPS core's cycle model (outside code, not served here): only the members the project calls.
package xyz.calretra.amps.model;

public class AMPSCycleModel {
}
