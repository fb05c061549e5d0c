package com.yc.pedometer.watchface.bean.aiwatch;

/**
 * Plain holder of agentCode, agentName and icon strings, each set and read back unchanged; nothing
 * here checks for null or empty values.
 */
public class AIWatchStyleInfoAdFlash {
    private String agentCode;
    private String agentName;
    private String icon;

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
