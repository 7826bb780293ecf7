/*
 * Serializable holder for a version string and two description texts, one for normal updates and
 * one for forced updates; the class only stores them, and callers decide which text to show.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class UpdateVersionInfo implements Serializable {
    /**
     * The version is kept as a string and is not compared or parsed here.
     */
    private String update_version;

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_normal_desc() {
        return update_normal_desc;
    }

    public void setUpdate_normal_desc(String update_normal_desc) {
        this.update_normal_desc = update_normal_desc;
    }

    public String getUpdate_force_desc() {
        return update_force_desc;
    }

    public void setUpdate_force_desc(String update_force_desc) {
        this.update_force_desc = update_force_desc;
    }

    private String update_normal_desc;
    private String update_force_desc;

}
