/*
 * One contact entry made of a value, type, label, preferred flag and id. The boxed Boolean and
 * Long read as null when unset rather than false or 0. Being Serializable lets it be put into
 * Intent extras or a Bundle.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class CommunicationInfo implements Serializable {
    private String commValue;
    private String commType;
    private String commLabel;
    private Boolean preferred;
    private Long id;

    public String getCommValue() {
        return commValue;
    }

    public void setCommValue(String commValue) {
        this.commValue = commValue;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public String getCommLabel() {
        return commLabel;
    }

    public void setCommLabel(String commLabel) {
        this.commLabel = commLabel;
    }

    public Boolean getPreferred() {
        return preferred;
    }

    public void setPreferred(Boolean preferred) {
        this.preferred = preferred;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
