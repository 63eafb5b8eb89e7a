package com.valbetor.livefootballtvfreestreaming.model;

/**
 * The ad options payload: {"ad_options": {...}}.
 */
public class MsgAdOptions {
    private AdsOptions ad_options;

    public AdsOptions getAd_options() {
        return ad_options;
    }
}
