/*
 * Holds the endpoint addresses for registration, install, activation, online, start-over,
 * page-activity and open-app-list reports. Each constant picks a test-server or production address
 * from one flag.
 */
package com.sh.sdk.shareinstall.core.http;

import com.sh.sdk.shareinstall.core.config.Config;

/**
 * 描述：所有接口地址
 */
public class ApiUrls {

    /**
     * This is read once when the class initializes, so later config changes do not switch
     * addresses, because every URL below is a static final computed from this value.
     */
    public static final boolean useTestServer = Config.getInstance().isTestEnv();

    public static final String REGISTER_URL = useTestServer
            ? "http://203.0.113.10/app_log/register"
            : "https://stats.example/app_log/register";
    public static final String INSTALL_URL = useTestServer
            ? "http://203.0.113.10/app_log/install"
            : "https://stats.example/app_log/install";
    public static final String ACTIVE_URL = useTestServer
            ? "http://203.0.113.10/app_log/active"
            : "https://stats.example/app_log/active";
    public static final String ONLINE_URL = useTestServer
            ? "http://203.0.113.10/app_log/online"
            : "https://stats.example/app_log/online";
    public static final String STARTOVER_URL = useTestServer
            ? "http://203.0.113.10/sdkinfoscollection/startover"
            : "https://stats.example/sdkinfoscollection/startover";
    public static final String ACTIVITY_URL = useTestServer
            ? "http://203.0.113.10/app_logs_act/activity"
            : "https://stats.example/app_logs_act/activity";


    public static final String OPEN_APP_LIST_URL = useTestServer
            ? "http://203.0.113.10/app_log/openapplist"
            : "https://stats.example/app_log/openapplist";
}
