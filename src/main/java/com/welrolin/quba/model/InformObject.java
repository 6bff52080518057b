/*
 * Mutable holder for a report: a target id, a numeric type, a reason, a free-text description and
 * a list of evidence strings, read and written through plain getters and setters.
 */
package com.welrolin.quba.model;

import java.util.List;

public class InformObject {
    String description;
    List<String> evidences;
    long id;
    String reason;
    int type;

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so edits to it change this object.
     */
    public List<String> getEvidences() {
        return evidences;
    }

    public long getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvidences(List<String> evidences) {
        this.evidences = evidences;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }
}
