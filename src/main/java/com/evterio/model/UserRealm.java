package com.evterio.model;

/**
 * A user of the application; the password is stored as its SHA-256 hex digest.
 */
public class UserRealm {

    private String username;
    private String password;
    private int securityGroup;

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

    public int getSecurityGroup() {
        return securityGroup;
    }

    public void setSecurityGroup(int securityGroup) {
        this.securityGroup = securityGroup;
    }
}
