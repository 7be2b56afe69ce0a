// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the channel error codes.
package xyz.calretra.amps.common;

public class AMPSErrorCode {
    public enum ChannelErrorEnum {
        CHANNEL_ERROR_SDK_NOT_IMPORT("30001", "SDK not imported"),
        CHANNEL_ERROR_INIT_ERROR("30002", "SDK init error"),
        CHANNEL_ERROR_REQUEST_FAIL("30003", "ad request failed"),
        CHANNEL_ERROR_AD_CONTAINER_NULL("30004", "ad or container is null"),
        CHANNEL_ERROR_AD_IS_NULL("30005", "ad is null");

        private final String errorCode;
        private final String errorMsg;

        ChannelErrorEnum(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() { return errorCode; }
        public String getErrorMsg() { return errorMsg; }
    }
}
