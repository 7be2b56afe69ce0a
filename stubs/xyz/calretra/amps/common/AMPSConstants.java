// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): shared keys of the local extra data.
package xyz.calretra.amps.common;

public class AMPSConstants {
    public static final String AMPS_LOCAL_EXTRA_DATA_BD = "amps_local_extra_data_bd";
    public static final String BD_LOCAL_EXTRA_KEY_WX_APP_ID = "bd_wx_app_id";
}
