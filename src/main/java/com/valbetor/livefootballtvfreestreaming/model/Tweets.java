/*
 * Holds one match post as six strings filled from answer keys with the same names; other keys are
 * skipped, and a missing key leaves its getter returning null.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A post about a match. tags are comma-separated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tweets {
    /**
     * One string holding every tag, separated by commas.
     */
    private String tags;
    private String text;
    private String display_url;
    private String display_name;
    private String name;
    private String expanded_url;

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getName() {
        return name;
    }

    public String getExpanded_url() {
        return expanded_url;
    }
}
