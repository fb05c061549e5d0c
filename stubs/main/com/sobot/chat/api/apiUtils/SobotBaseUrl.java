// Stand-in for the Sobot customer-service SDK (vendor repository, vendor server): keeps the host
// the app sets; nothing is contacted.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String apiHost = "";

    public static void setApi_Host(String host) {
        apiHost = host;
    }
}
