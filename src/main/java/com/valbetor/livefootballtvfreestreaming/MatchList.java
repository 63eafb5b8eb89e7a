/*
 * Lists the matches of one league, passed in the Serializable "list" extra. The title comes from
 * the first match's series type and the footer banner is filled by AdMobConfig. A non-empty list
 * goes to a CustomAdapter in a vertical RecyclerView; a null or empty list hides the RecyclerView
 * and shows the noMatch text instead. The screen view is reported to the app tracker before the
 * layout is set.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class MatchList extends AppCompatActivity {
    TextView leaguename;
    RecyclerView recyclerView;
    AdView ad;
    LinearLayoutManager linearLayoutManager;
    List<Match> matchList;
    TextView noMatch;
    AdsOptions adsOptions = MainActivity.adsOptions;
    List<Ads> adsList = MainActivity.adsList;
    private Tracker mTracker;
    String Name_Screen = "Match LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Log.e("Setting screen name:", Name_Screen);
        mTracker.setScreenName("Screen~ -> " + Name_Screen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_match_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unchecked cast: the extra must hold a List of Match, or a later use throws.
        matchList = (List<Match>) getIntent().getSerializableExtra("list");
        leaguename = findViewById(R.id.matchname);

        // Guards get(0) against a missing or empty list; the title then keeps its layout default.
        if (matchList != null && matchList.size() > 0) {
            leaguename.setText(matchList.get(0).getSeries_type());
        }
        noMatch = findViewById(R.id.noMatch);
        ad = findViewById(R.id.ad);
        AdMobConfig.getFooter(ad, getApplicationContext());

        recyclerView = findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        if (matchList != null && matchList.size() > 0) {
            noMatch.setVisibility(View.GONE);
            // The adapter gets the application context for views and image loads, and this
            // activity for starting MatchInfoActivity and reaching the application.
            CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), matchList, MatchList.this);
            recyclerView.setAdapter(customAdapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            noMatch.setVisibility(View.VISIBLE);
        }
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

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow is handled as back, returning to the screen that opened this list.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
