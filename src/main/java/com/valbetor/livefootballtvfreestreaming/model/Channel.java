package com.valbetor.livefootballtvfreestreaming.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A TV channel showing a match, with its logo path and its HLS stream url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel implements Serializable {
    private String channel_name;
    private String img;
    private String http_stream;

    public String getChannel_name() {
        return channel_name;
    }

    public String getImg() {
        return img;
    }

    public String getHttp_stream() {
        return http_stream;
    }
}
