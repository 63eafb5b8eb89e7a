/*
 * A RecyclerView adapter in which each row stands for one list of matches, keyed by row position.
 * A row shows the series type of its first match and a live badge; one randomly chosen row also
 * shows a banner ad. Each bind creates a new interstitial in a shared field. Tapping a row sends
 * an analytics event and opens MatchList with that row's matches, either directly or after the
 * interstitial closes. clearAndAdd swaps in a new map and redraws every row.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.MyViewHolder> {

    Context context;
    String league = "empty";
    /**
     * getItemCount is map.size() and binding reads map.get(position), so the keys must run from 0
     * to size-1. Each list also needs at least one match, because get(0) supplies the title.
     */
    Map<Integer, List<Match>> map;
    String baseUrl = "http://scheduler.example/app/foot/";
    AppCompatActivity activity;
    /**
     * A single field that each bind replaces. Click listeners read it when the click happens, so
     * every row's click uses the interstitial created by the most recent bind.
     */
    private InterstitialAd mInterstitialAd;
    List<Ads> adsList = MainActivity.adsList;
    AdsOptions adsOptions = MainActivity.adsOptions;

    /**
     * Drawn once per adapter object, so clearAndAdd keeps the banner on the same row position.
     */
    int number = generateRandomNo();
    /**
     * The view type for the banner row; every other row has type 0.
     */
    int AD_TYPE = 111;
    int i;
    String Name_Screen = "LEAGUE LIST";
    private Tracker mTracker;

    public SeriesAdapter(Context context, Map<Integer, List<Match>> map, AppCompatActivity activity) {
        this.context = context;
        this.map = map;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; the ad row differs only in the visibility of its
        // adView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The else branch hides the banner, because a recycled holder may come from the ad row.
        if (holder.getItemViewType() == AD_TYPE) {
            holder.adView.setVisibility(View.VISIBLE);
            // Passes this row's AdView and the context to AdMobConfig.getFooter to fill the
            // banner.
            AdMobConfig.getFooter(holder.adView, context);
        } else {
            holder.adView.setVisibility(View.GONE);
        }

        // The badge is shown if any match in the group has is_live "1". The loop stops at the
        // first live one. It is cleared first, because a recycled row may still show it from its
        // earlier group.
        holder.live.setVisibility(View.GONE);
        for (int index = 0; index < map.get(position).size(); index++) {
            if (map.get(position).get(index).getIs_live().equals("1")) {
                holder.live.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Runs on every bind, so each row bound during scrolling creates a new interstitial and
        // starts loading it.
        MobileAds.initialize(context, context.getApplicationContext().getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(context);
        // Without a second ad (an empty or one-entry ads answer), the resource unit id is used.
        if (adsList == null || adsList.size() < 2 || adsList.get(1).getCode() == null || adsList.get(1).getCode().equals("")) {
            mInterstitialAd.setAdUnitId(context.getApplicationContext().getResources().getString(R.string.interstitial_full_screen));
        } else {
            mInterstitialAd.setAdUnitId(adsList.get(1).getCode());
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // The row title is the series type of the group's first match.
        holder.league.setText(map.get(position).get(0).getSeries_type());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, MatchList.class);
                // The cast works only if the runtime list implements Serializable; otherwise it
                // throws ClassCastException.
                intent.putExtra("list", (Serializable) map.get(position));
                MyApplication application = (MyApplication) activity.getApplication();
                mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
                // Each tap logs an event whose category is the series type and whose action is
                // "Match List".
                mTracker.send(new HitBuilders.EventBuilder().setCategory(map.get(position).get(0).getSeries_type()).setAction("Match List").build());

                // The ad is shown only when it is loaded, main_screen is "1" and the chosen
                // network is "admob"; every other case opens the match list directly.
                if (mInterstitialAd.isLoaded()) {
                    if ((adsOptions.getMain_screen() != null)) {
                        if ((adsOptions.getMain_screen().equals("1") && (adsOptions.getSelected_mainscreen_ad().equals("admob")))) {
                            mInterstitialAd.show();

                        } else {
                            activity.startActivity(intent);
                        }
                    } else {
                        activity.startActivity(intent);
                    }
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    activity.startActivity(intent);
                }
                // Set after show(), so this listener handles the close. onAdClosed opens the list
                // that the ad held back and then loads a new ad into the same object.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("TAG", "The interstitial ad finishes loading.");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("TAG", "The interstitial ad request fails.");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("TAG", "The interstitial ad is displayed.");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("TAG", "The interstitial clicks on an ad.");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("TAG", "The interstitial has left the app.");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("TAG", "The interstitial ad is closed.");
                        activity.startActivity(intent);
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });


            }
        });


    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    /**
     * Clears and refills the adapter's own map. If newMap is that same map object, clear() empties
     * it before putAll, so the adapter ends up empty.
     */
    public void clearAndAdd(Map<Integer, List<Match>> newMap) {

        map.clear();
        map.putAll(newMap);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A single random row between 1 and 9 carries a banner ad.

        if (number == position)
            return AD_TYPE; //No advertisement on the start of the sublist.

        else return 0;
    }

    /**
     * Holds the row's views, looked up once when the holder is created. leagueImg is looked up but
     * not set by the bind code.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView live;
        TextView league;
        ImageView leagueImg;
        AdView adView;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            league = itemView.findViewById(R.id.matchname);
            live = itemView.findViewById(R.id.live);

            leagueImg = itemView.findViewById(R.id.leagueImg);
            cardView = itemView.findViewById(R.id.cardView);
            adView = itemView.findViewById(R.id.adView);
        }
    }

    /**
     * nextInt(9) returns 0 to 8, so the result is 1 to 9. Example: a result of 4 puts the banner
     * on the fifth row; a list with only positions 0 to 2 then shows no banner, and row 0 never
     * shows one.
     */
    public int generateRandomNo() {
        Random rand = new Random();
        return rand.nextInt(9) + 1;
    }


}
