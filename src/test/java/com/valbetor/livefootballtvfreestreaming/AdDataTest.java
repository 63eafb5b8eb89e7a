package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertEquals;

import com.valbetor.livefootballtvfreestreaming.config.APIClient;
import com.valbetor.livefootballtvfreestreaming.config.Repository;

import java.util.Arrays;

import org.junit.Test;

public class AdDataTest extends AppTest {

    @Test
    public void eachRequestStoresItsAnswerInTheStaticFields() throws Exception {
        AdData.version = null;
        AdData.adsOptions = null;
        AdData.adsList = null;
        AdData.getVersion();
        AdData.getAdOptions();
        AdData.getAds();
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
        version().addProperty("version", 7);
        Repository repository = APIClient.getClient().create(Repository.class);
        new AdData(Arrays.asList(repository.getMatches("-1&"), repository.getAdsObservable(),
                repository.getAdOptionsObservable(), repository.getVersionObservable()));
        waitFor(() -> AdData.version != null && AdData.adsOptions != null && AdData.adsList != null && AdData.matchList != null);
        assertEquals(7, AdData.version.getVersion());
        assertEquals("0", AdData.adsOptions.getPlayerad_position());
        assertEquals("banner-unit", AdData.adsList.get(0).getCode());
        assertEquals("Juventus vs Roma", AdData.matchList.get(3).getName());
    }
}
