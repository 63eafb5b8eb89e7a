/*
 * Shows one match in a screen with a toolbar, a footer banner and two tabs, TV and MEDIA, paged by
 * a ViewPager. The match arrives as the Serializable "match" extra that CustomAdapter sets, and
 * goes to TVFragment for page 0 and to TweetFragment for any other page. onCreate also records a
 * screen view with the app tracker and loads an interstitial with the resource unit id. onStart
 * and onStop report the activity to Google Analytics, and the play button opens a
 * PlayerSelectionDialog.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.config.PlayerSelectionDialog;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoActivity extends AppCompatActivity {
    /**
     * Read from MainActivity's static fields when the activity object is constructed.
     */
    AdsOptions adsOptions = MainActivity.adsOptions;
    List<Ads> adsList = MainActivity.adsList;
    private TabLayout allTabs;
    private ImageView play;
    List<String> tabList = new ArrayList<>();
    private Tracker mTracker;
    /**
     * Set in onCreate before the pager adapter is attached, so getItem can pass it on to the
     * fragments.
     */
    Match match;
    AdView adView;
    String Name_Screen = "Match info";
    private Toolbar toolbar;
    private ViewPager viewPager;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        MobileAds.initialize(this, getApplicationContext()
                .getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A missing extra leaves match null, and the fragments then receive null.
        match = (Match) getIntent().getSerializableExtra("match");

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Log.e("Setting screen name:", Name_Screen);
        // The screen name is set on the shared tracker before the screen-view hit, so the hit
        // carries it.
        mTracker.setScreenName("Screen~ -> " + Name_Screen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Match Info");
        play = findViewById(R.id.play);
        viewPager = findViewById(R.id.rcv);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        allTabs = findViewById(R.id.tabs);
        adView = findViewById(R.id.adView);
        // getFooter is given the application context rather than this activity.
        AdMobConfig.getFooter(adView, getApplicationContext());

        tabList.add("TV");
        tabList.add("MEDIA");


        // Each pass adds one tab, then builds a new adapter sized to the tabs so far and replaces
        // the last one: the first pass sets an adapter of 1 page, the second one of 2, which is
        // the one that stays. The listeners are likewise added once per pass.
        for (int i = 0; i < tabList.size(); i++) {
            TextView tabTitle = new TextView(this);
            tabTitle.setGravity(Gravity.CENTER);
            tabTitle.setText(tabList.get(i));
            tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
            TabLayout.Tab tab = this.allTabs.newTab();
            tab.setCustomView(tabTitle);
            this.allTabs.addTab(tab);
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), this.allTabs.getTabCount());
            // A limit below 1 is raised to ViewPager's minimum of 1, so the neighbouring page is
            // still kept alive.
            this.viewPager.setOffscreenPageLimit(0);
            this.viewPager.setAdapter(adapter);
            // Swipes move the tab indicator, and the selected-tab listener below moves the pager,
            // keeping both in step.
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.allTabs));
            this.allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.e("Tab name", "" + tab.getPosition());
                    MatchInfoActivity.this.viewPager.setCurrentItem(tab.getPosition());
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            this.allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(TabLayout.Tab tab) {
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is shown through the activity's fragment manager with an empty tag.
                FragmentManager fm = getSupportFragmentManager();
                PlayerSelectionDialog playerDialog = new PlayerSelectionDialog();
                playerDialog.show(fm, "");
            }
        });
    }

    @Override
    protected void onStop() {
        // Paired with reportActivityStart in onStart so Analytics can track this activity's
        // visible span.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    /**
     * The toolbar up arrow is handled as back, so this screen returns to whatever opened it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter may destroy and recreate pages, and each getItem call builds a new
     * fragment from the current match.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        public Fragment getItem(int position) {
            // Position 0 is the TV tab; any other position, here only 1, is the MEDIA tab.
            if (position == 0) {
                return TVFragment.newInstance(MatchInfoActivity.this, MatchInfoActivity.this, match);
            } else {
                return TweetFragment.newInstance(match);
            }
        }

        public int getCount() {
            // The page count is fixed at construction from the tab count passed in.
            return this.mNumOfTabs;
        }
    }
}
