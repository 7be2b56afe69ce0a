// Stand-in for the AMPS core's error-code event model (outside code, not served here): only the members the project calls.
package xyz.calretra.amps.model.errorcode;

public class AMPSErrorCodeEventModel {
    public final int code;

    public AMPSErrorCodeEventModel(int code) {
        this.code = code;
    }
}
