package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One ad unit; entry 1 of the list is the interstitial's unit id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ads {
    private String code;

    public String getCode() {
        return code;
    }
}
