/*
 * Holds the server's interstitial settings as strings, each field filled from the answer key with
 * the same spelling; keys not declared here are skipped rather than failing the read.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Per screen: whether an interstitial is shown there ("1") and which network serves it ("admob").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdsOptions {
    /**
     * Fields come in pairs, each screen's flag followed by its chosen network; playerad_position
     * stands outside the pairs.
     */
    private String main_screen;
    private String selected_mainscreen_ad;
    private String schedule_screen;
    private String selected_schedule_screen_ad;
    private String categories_screen;
    private String selected_categoryscreen_ad;
    private String player_screen;
    private String selected_playerscreen_ad;
    /**
     * The sample data sends "0" here, still as a string.
     */
    private String playerad_position;
    private String favorite_screen;
    private String selected_favscreen_ad;

    /**
     * Every getter returns the raw string, or null when the answer lacked the key.
     */
    public String getMain_screen() {
        return main_screen;
    }

    public String getSelected_mainscreen_ad() {
        return selected_mainscreen_ad;
    }

    public String getSchedule_screen() {
        return schedule_screen;
    }

    public String getSelected_schedule_screen_ad() {
        return selected_schedule_screen_ad;
    }

    public String getCategories_screen() {
        return categories_screen;
    }

    public String getSelected_categoryscreen_ad() {
        return selected_categoryscreen_ad;
    }

    public String getPlayer_screen() {
        return player_screen;
    }

    public String getSelected_playerscreen_ad() {
        return selected_playerscreen_ad;
    }

    public String getPlayerad_position() {
        return playerad_position;
    }

    public String getFavorite_screen() {
        return favorite_screen;
    }

    public String getSelected_favscreen_ad() {
        return selected_favscreen_ad;
    }
}
