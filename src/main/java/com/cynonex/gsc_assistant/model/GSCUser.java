/*
 * Plain holder for a username and password together with the interface they belong to. The
 * two-argument constructor leaves macAddr null and isWlan 0, so a caller must set both before the
 * login can be matched to an interface.
 */
package com.cynonex.gsc_assistant.model;

/**
 * Stored login of one device interface, keyed by macAddr and isWlan.
 */
public class GSCUser {
    private String username;
    private String password;
    private String macAddr;
    /**
     * Both constructors leave this at 0; only setIsWlan changes it.
     */
    private int isWlan = 0;

    public GSCUser() {
    }

    public GSCUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public int getIsWlan() {
        return isWlan;
    }

    public void setIsWlan(int isWlan) {
        this.isWlan = isWlan;
    }
}
