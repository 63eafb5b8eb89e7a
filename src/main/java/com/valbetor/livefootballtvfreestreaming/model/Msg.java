/*
 * Wraps the matches list under its answer key; null when the key is missing.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import java.util.List;

/**
 * The matches payload: {"matches": [...]}.
 */
public class Msg {
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
