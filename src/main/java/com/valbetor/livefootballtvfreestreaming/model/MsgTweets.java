package com.valbetor.livefootballtvfreestreaming.model;

import java.util.List;

/**
 * The posts payload of one match: {"match_tweets": [...]}.
 */
public class MsgTweets {
    private List<Tweets> match_tweets;

    public List<Tweets> getMatch_tweets() {
        return match_tweets;
    }
}
