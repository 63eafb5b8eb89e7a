package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first element of the version payload: the newest versionCode and how to install it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Version {
    private int version;
    private String install_url;
    private String update_description;
    private String force_install;

    public int getVersion() {
        return version;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public String getForce_install() {
        return force_install;
    }
}
