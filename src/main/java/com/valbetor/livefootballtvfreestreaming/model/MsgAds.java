/*
 * Wraps the ads list in server order; null when the key is missing.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import java.util.List;

/**
 * The ads payload: {"ads": [...]}.
 */
public class MsgAds {
    private List<Ads> ads;

    public List<Ads> getAds() {
        return ads;
    }
}
