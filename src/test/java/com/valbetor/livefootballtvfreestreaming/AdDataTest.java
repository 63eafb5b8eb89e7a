/*
 * Checks AdData's loading against the local ApiServer. The three single requests each fill their
 * own static field. The combined load of four observables routes every answer to its field by
 * shape and hands the match list to the listener once per load, also when that list is empty.
 */
package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import com.valbetor.livefootballtvfreestreaming.config.APIClient;
import com.valbetor.livefootballtvfreestreaming.config.Repository;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.valbetor.livefootballtvfreestreaming.model.Version;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class AdDataTest extends AppTest {

    @Test
    public void eachRequestStoresItsAnswerInTheStaticFields() throws Exception {
        // Cleared first, so waitFor only succeeds on values that this run stored.
        AdData.version = null;
        AdData.adsOptions = null;
        AdData.adsList = null;
        AdData.getVersion();
        AdData.getAdOptions();
        AdData.getAds();
        // The three requests answer independently; the wait ends once all of them are in.
        waitFor(() -> AdData.version != null && AdData.adsOptions != null && AdData.adsList != null);
        assertEquals(1, AdData.version.getVersion());
        assertEquals("admob", AdData.adsOptions.getSelected_favscreen_ad());
        assertEquals("interstitial-unit", AdData.adsList.get(1).getCode());
    }

    @Test
    public void combinedLoadSortsTheFourAnswersByTheirShape() throws Exception {
        AdData.version = null;
        AdData.adsOptions = null;
        AdData.adsList = null;
        AdData.matchList = null;
        // 7 differs from the sample's 1, so the assert below proves that this load's answer was
        // stored.
        version().addProperty("version", 7);
        // The app's own Retrofit client, already aimed at the local server through the api.url
        // property that AppTest sets.
        Repository repository = APIClient.getClient().create(Repository.class);
        // Safe to add to while waitFor reads its size between idles.
        List<List<Match>> loaded = new CopyOnWriteArrayList<>();
        AdData.MyCustomObjectListener listener = new AdData.MyCustomObjectListener() {
            public void onObjectReady(String title) {
            }

            public void onDataLoaded(List<Match> data, AdsOptions adsOption, List<Ads> adsList, Version version) {
                loaded.add(data);
            }
        };
        // The listener is set after the constructor has started the load, as a caller can.
        new AdData(Arrays.asList(repository.getMatches("-1&"), repository.getAdsObservable(),
                repository.getAdOptionsObservable(), repository.getVersionObservable())).setCustomObjectListener(listener);
        waitFor(() -> loaded.size() == 1);
        assertEquals(7, AdData.version.getVersion());
        assertEquals("0", AdData.adsOptions.getPlayerad_position());
        assertEquals("banner-unit", AdData.adsList.get(0).getCode());
        // The fourth match of the delivered list, checked against the sample data.
        assertEquals("Juventus vs Roma", loaded.get(0).get(3).getName());

        // A day without matches is delivered too, as an empty list.
        server.data.add("matches", new JsonArray());
        new AdData(Arrays.asList(repository.getMatches("-1&"), repository.getAdsObservable(),
                repository.getAdOptionsObservable(), repository.getVersionObservable())).setCustomObjectListener(listener);
        // A second AdData load means a second delivery, counted on the same listener.
        waitFor(() -> loaded.size() == 2);
        assertTrue(loaded.get(1).isEmpty());
    }
}
