/*
 * Plain mutable record of one action log row, filled by JDBCActionLogDAO.parseElement from the id,
 * timestamp, hostname and action columns.
 */
package com.evterio.model;

import java.sql.Timestamp;

/**
 * An action taken on a host at one moment.
 */
public class ActionLog {

    /**
     * Zero until set; create never binds it, while update binds it last to pick the row to change.
     */
    private long id;
    private Timestamp timestamp;
    private String hostname;
    private String action;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
