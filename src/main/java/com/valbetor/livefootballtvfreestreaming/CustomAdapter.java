/*
 * Binds football matches to cards in a RecyclerView. Each card shows team logos and names, either
 * the kick-off time or the score and status, a league row, and a horizontal strip of channel logos
 * built in code. One position, picked at random from 1 to 9, is typed as an ad row and shows a
 * footer banner. Each bind also creates and loads an interstitial. A tap on a card logs an
 * analytics event, then opens MatchInfoActivity with the match, either at once or after the
 * interstitial closes, depending on the ad options copied from MainActivity.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Channel;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Random;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    String league = "empty";
    /**
     * Prefix for the league and channel image paths, which the match data gives as relative names;
     * team logos are loaded from their own values without it.
     */
    String baseUrl = "http://scheduler.example/app/foot/";
    List<Ads> adsList;
    AdsOptions adsOptions;
    /**
     * Position of the single ad row, drawn once by generateRandomNo and compared with each
     * position in getItemViewType.
     */
    int number;
    /**
     * Replaced on every bind, so a card's click handler uses whichever interstitial the latest
     * bind created, since it reads this field at click time.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * View type returned for the ad position; every other position gets type 0.
     */
    int AD_TYPE = 111;
    String Name_Screen = "Match LIST";
    /**
     * Fetched from the application on each card click, just before the event is sent.
     */
    private Tracker mTracker;

    /**
     * MatchList passes its application context here; the activity field is used instead wherever
     * an activity is required, to start MatchInfoActivity and to reach the application.
     */
    Context context;
    List<Match> matchList;
    AppCompatActivity activity;
    /**
     * Reset at each bind and used as the loop counter over the current match's channels.
     */
    int channelIndex;

    /**
     * The ad position is drawn once here, so it stays fixed for the life of the adapter; a list
     * with fewer rows than that position shows no ad row.
     */
    public CustomAdapter(Context context, List<Match> matchList, AppCompatActivity activity) {
        // Ad settings come from MainActivity's static fields at construction time. Every bind
        // reads adsList index 1 when the list has it.
        this.adsList = MainActivity.adsList;
        this.adsOptions = MainActivity.adsOptions;
        this.number = generateRandomNo();
        this.context = context;
        this.matchList = matchList;
        this.activity = activity;
    }

    /**
     * Every view type inflates the same layout; the ad row differs only in the banner visibility
     * set during binding.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list1, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Fills one card from matchList at the given position, in this order: interstitial setup,
     * ad-row banner, team logos, score area, league row, names, then the channel strip rebuilt
     * from scratch and the card's click handler replaced.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String leagueimage;

        // Mobile Ads is initialised with the app id from resources before the interstitial is
        // built; this runs on every bind, not once per adapter.
        MobileAds.initialize(context, context.getApplicationContext()
                .getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(context);
        // adsList index 1 supplies the interstitial unit id. A missing entry or a null or empty
        // code falls back to the string resource.
        if (adsList != null && adsList.size() > 1 && adsList.get(1).getCode() != null && !adsList.get(1).getCode().equals("")) {
            mInterstitialAd.setAdUnitId(adsList.get(1).getCode());
        } else {
            mInterstitialAd.setAdUnitId(context.getApplicationContext()
                    .getResources()
                    .getString(R.string.interstitial_full_screen));
        }
        // Loading starts now so the ad may be ready by the time the user taps; the click handler
        // checks isLoaded and opens the screen directly when it is not.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Only the position picked in the constructor gets AD_TYPE; its banner is filled by
        // AdMobConfig.getFooter, while every other card hides the banner view.
        if (holder.getItemViewType() == AD_TYPE) {
            holder.ad.setVisibility(View.VISIBLE);
            AdMobConfig.getFooter(holder.ad, context);
        } else {
            holder.ad.setVisibility(View.GONE);
        }

        channelIndex = 0;
        // Some branches below hide views without making them visible again in the others; keeping
        // this holder out of the recycle pool means a hidden score, status or league row never
        // carries over to another match.
        holder.setIsRecyclable(false);

        final Match match = matchList.get(position);

        leagueimage = baseUrl + match.getMtype_img();
        String time = match.getTime();

        // Only the first two colon-separated parts are shown, so "20:45:00" becomes "20:45"; a
        // time with no colon leaves one element, and reading index 1 throws.
        String timeArray[] = time.split(":");

        // Glide loads into the ImageView asynchronously; a team logo that fails to load shows the
        // local no-club drawable.
        Glide.with(context)
                .load(match.getTeam1_logo())
                .apply(new RequestOptions()
                        .error(R.drawable.logo_noclub)).into(holder.teamaimg);

        Glide.with(context)
                .load(match.getTeam2_logo())
                .apply(new RequestOptions()
                        .error(R.drawable.logo_noclub)).into(holder.teambimg);

        // The four branches cover every pair of empty or non-empty status and "N" or other result:
        // not started (status "", result "N") shows the time only, any other result shows the
        // score as team1-team2 with the status text, and a status with result "N" shows the status
        // and hides the score.
        if (match.getStatus().equals("") && match.getResult().equals("N")) {
            holder.textValue.setVisibility(View.GONE);
            holder.score.setText(timeArray[0] + ":" + timeArray[1]);
        } else if (!match.getStatus().equals("") && !match.getResult().equals("N")) {
            holder.score.setText(match.getTeam1_result() + "-" + match.getTeam2_result());
            holder.textValue.setText(match.getStatus());
        } else if (match.getStatus().equals("") && !match.getResult().equals("N")) {
            holder.score.setText(match.getTeam1_result() + "-" + match.getTeam2_result());
            holder.textValue.setText(match.getStatus());
        } else if (!match.getStatus().equals("") && match.getResult().equals("N")) {
            holder.textValue.setText(match.getStatus());
            holder.score.setVisibility(View.GONE);
        }

        // A match with no series type hides the whole league row, ll, including its image.
        if (match.getSeries_type() != null) {
            holder.league.setText(match.getSeries_type());
            Glide.with(context).load(leagueimage).into(holder.leagueImg);
        } else {
            holder. ll.setVisibility(View.GONE);
        }

        if (holder.getItemViewType() == 0) {
            holder.teamA.setText(match.getTeam1_name());
            holder.teamB.setText(match.getTeam2_name());
        } else {
            holder.teamA.setText(match.getTeam1_name());
            holder.teamB.setText(match.getTeam2_name());
        }

        // One LayoutParams object is shared by every channel tile of this card, so the margins and
        // gravity set in the loop are the same on each pass.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Clears tiles left by an earlier bind so channels are not appended twice.
        holder.layout.removeAllViews();

        if (match.getChannels() != null) {
            final List<Channel> channelList = match.getChannels();
            // Each channel becomes a RelativeLayout with a 150 by 150 px logo and its name below
            // it, added left to right into the strip.
            for (channelIndex = 0; channelIndex < channelList.size(); channelIndex++) {
                String img = baseUrl + channelList.get(channelIndex).getImg();

                params.setMargins(20, 20, 20, 20);
                params.gravity = Gravity.CENTER;

                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setLayoutParams(params);
                relativeLayout.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams viewLayout = new RelativeLayout.LayoutParams(150, 150);
                RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final ImageView imageView = new ImageView(context);

                imageView.setLayoutParams(viewLayout);

                // The ids 1 and 2 repeat in every tile; the BELOW rule is resolved among the
                // children of the tile's own RelativeLayout, so tiles do not affect each other.
                imageView.setId(1);

                TextView tv = new TextView(context);
                tv.setText(channelList.get(channelIndex).getChannel_name());
                tvLayout.addRule(RelativeLayout.BELOW, imageView.getId());
                tv.setLayoutParams(tvLayout);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.black));
                tv.setId(2);

                // The logo is fetched from the web, so only its load tells whether it can be
                // opened: a logo that loads gets the circle background, and one that can't be
                // loaded falls back to a generic TV icon.
                Glide.with(context)
                        .load(img)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on to the error request given
                                // below.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageView.setBackground(context.getResources().getDrawable(R.drawable.circle));
                                // Returning false also lets Glide set the drawable on the view
                                // itself; the listener only adds the background.
                                return false;
                            }
                        })
                        .error(Glide.with(context).load("https://4.bp.blogspot.com/-3QyA1hxm_iE/XAAjtaJ0yXI/AAAAAAAALeo/8c-I-RDOl4gPNsA3kxXQVtHj6-pg3QibQCK4BGAYYCw/s400/tv.png"))
                        .into(imageView);
                relativeLayout.addView(imageView);
                relativeLayout.addView(tv);
                holder.layout.addView(relativeLayout);
            }
        } else {
            // A match whose channel list is null gets one notice in the strip instead of tiles; an
            // empty non-null list leaves the strip blank.
            RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(context);
            tv.setText("Stream will be added 1 hour before.");
            holder.layout.addView(tv, tvLayout);
        }
        // The handler captures this bind's match; the analytics event uses the match name as its
        // category.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, MatchInfoActivity.class);
                // The match goes as a Serializable extra under "match", the key MatchInfoActivity
                // reads back.
                in.putExtra("match", match);

                MyApplication application = (MyApplication) activity.getApplication();
                mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(match.getName())
                        .setAction("Match info")
                        .build());

                // The interstitial is shown only when it has loaded, schedule_screen is "1" and
                // the selected ad is "admob"; in every other case MatchInfoActivity starts at
                // once. When the ad is shown, the screen opens from onAdClosed instead.
                if (mInterstitialAd.isLoaded()) {
                    if (adsOptions.getSchedule_screen() != null) {
                        if (adsOptions.getSchedule_screen().equals("1")
                                && (adsOptions.getSelected_schedule_screen_ad().equals("admob"))) {
                            mInterstitialAd.show();
                        } else {
                            activity.startActivity(in);
                        }
                    } else {
                        activity.startActivity(in);
                    }
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    activity.startActivity(in);
                }

                // Registered on each tap, replacing any earlier listener; only onAdClosed acts,
                // and the other callbacks just log.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.d("TAG", "The interstitial ad finishes loading.");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.d("TAG", "The interstitial ad request fails.");
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                        Log.d("TAG", "The interstitial ad is displayed.");
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        Log.d("TAG", "The interstitial clicks on an ad.");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        Log.d("TAG", "The interstitial has left the app.");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        Log.d("TAG", "The interstitial ad is closed.");
                        // Opens the match screen once the ad is dismissed and starts loading a
                        // fresh ad for the next tap.
                        activity.startActivity(in);
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per match; the ad row is one of these match rows, not an extra item.
        return matchList.size();
    }

    /**
     * Holds the views of recycler_list1; layout is the container that receives the channel tiles,
     * and ll is the league row that binding may hide.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        String leagueValue = "empty";
        TextView league;
        TextView teamA, teamB, live, score, date, textValue;
        ImageView teamaimg, teambimg, leagueImg;
        AdView ad;
        CardView cv;
        LinearLayout layout;
        LinearLayout ll;
        LinearLayout constraintLayout;
        HorizontalScrollView horizontalScrollView;

        public MyViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cardView);

            layout = itemView.findViewById(R.id.image_container);
            ll = itemView.findViewById(R.id.ll);
            constraintLayout = itemView.findViewById(R.id.linear);
            league = itemView.findViewById(R.id.league);
            teamA = itemView.findViewById(R.id.teama);
            teamB = itemView.findViewById(R.id.teamb);
            live = itemView.findViewById(R.id.league);
            ad = itemView.findViewById(R.id.ad);
            teamaimg = itemView.findViewById(R.id.teamaimg);
            teambimg = itemView.findViewById(R.id.teambimg);
            score = itemView.findViewById(R.id.score);
            textValue = itemView.findViewById(R.id.text);
            leagueImg = itemView.findViewById(R.id.leagueImg);
            horizontalScrollView = itemView.findViewById(R.id.horizontalScrollView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With number 3, for example, position 3 returns 111 and every other position returns 0.
        return (number == position) ? AD_TYPE : 0;
    }

    /**
     * nextInt(9) yields 0 to 8, so the result is 1 to 9, and position 0 is never the ad row.
     */
    public int generateRandomNo() {
        Random r = new Random();
        int Low = 1;
        int High = 10;
        return r.nextInt(High - Low) + Low;
    }
}
