/*
 * Holds the IDs used by the SDK code: WXSDK_APPID for registration and pay requests,
 * WXSDK_PARTNERID in PayReq, TAPTAP_CLIENTID in the anti-addiction Config, and
 * GROWMORE_VIDEO_UNITID for rewarded video loads. It also holds platform tags and unit IDs for two
 * more ad platforms.
 */
package com.norlerio.app;

public class Constants {

    public static final int PERMISSIONS_REQUEST_STORAGE = 1;

    /**
     * Groups three string key names: one for a title, one for a message and one for thumbnail
     * data.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }

    public static final String WXSDK_APPID = "YOUR_WXSDK_APP_ID";
    public static final String WXSDK_PARTNERID = "YOUR_WXSDK_PARTNER_ID";

    public static final String TAPTAP_CLIENTID = "YOUR_TAPTAP_CLIENT_ID";

    public static final String GROWMORE_APPID = "YOUR_GROWMORE_APP_ID";
    public static final String GROWMORE_VIDEO_UNITID = "YOUR_GROWMORE_VIDEO_UNIT_ID";


    public static final String MAX_PF = "max";
    public static final String MAX_VIDEO_UNITID = "YOUR_MAX_VIDEO_UNIT_ID";

    public static final String GAD_PF = "gad";
    public static final String GAD_BANNER_UNITID = "YOUR_GAD_BANNER_UNIT_ID";
    public static final String GAD_INTERSTITIAL_UNITID = "YOUR_GAD_INTERSTITIAL_UNIT_ID";
    public static final String GAD_VIDEO_UNITID = "YOUR_GAD_VIDEO_UNIT_ID";
    public static final String GAD_APPID = "YOUR_GAD_APP_ID";

}
