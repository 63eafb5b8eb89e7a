package com.valbetor.livefootballtvfreestreaming.config;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application: holds the chosen player and one analytics Tracker per name.
 */
public class MyApplication extends Application {

    /**
     * "exoplayer", "mxplayer", "webplayer" or "wuffyplayer", set by PlayerSelectionDialog; "" until
     * a player is chosen.
     */
    public static String selectedPlayer = "";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
