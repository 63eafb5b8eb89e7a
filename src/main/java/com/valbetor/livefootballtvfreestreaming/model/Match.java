/*
 * Holds one match as read from the matches answer, with every value kept as a string apart from
 * the channel list. Serializable lets the whole match, channels included, be written into an
 * intent or bundle and copied back.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One match of the day. Serializable, as it travels in intents and fragment arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Match implements Serializable {
    /**
     * Same name as the pk_id query that Repository.getTweets sends.
     */
    private String pk_id;
    private String name;
    private String series_type;
    private String mtype_img;
    private String time;
    private String status;
    private String result;
    /**
     * A string, not a boolean, as the server sends it.
     */
    private String is_live;
    private String team1_name;
    private String team2_name;
    private String team1_logo;
    private String team2_logo;
    private String team1_result;
    private String team2_result;
    /**
     * Channel also implements Serializable, which the list's elements need for the match to
     * serialize.
     */
    private List<Channel> channels;

    /**
     * Getters return null for keys the answer lacked.
     */
    public String getPk_id() {
        return pk_id;
    }

    public String getName() {
        return name;
    }

    public String getSeries_type() {
        return series_type;
    }

    public String getMtype_img() {
        return mtype_img;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getTeam1_name() {
        return team1_name;
    }

    public String getTeam2_name() {
        return team2_name;
    }

    public String getTeam1_logo() {
        return team1_logo;
    }

    public String getTeam2_logo() {
        return team2_logo;
    }

    public String getTeam1_result() {
        return team1_result;
    }

    public String getTeam2_result() {
        return team2_result;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
