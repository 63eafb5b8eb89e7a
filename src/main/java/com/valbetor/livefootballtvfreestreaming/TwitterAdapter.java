/*
 * Binds a list of tweets to rows showing tags, names, text and link, and turns a tap on the text
 * into an exit dialog that can open the tweet's expanded URL. One row position, picked at random
 * from 1 to 9 when the adapter is made, gets its own view type and shows a banner ad in that row.
 * Each bind also creates and loads an interstitial ad. Depending on MainActivity's ad options, a
 * tap may show that ad first, and the link dialog then follows when the ad is closed.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.model.Tweets;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Random;

public class TwitterAdapter extends RecyclerView.Adapter<TwitterAdapter.MyViewHolder> {

    private Context context;
    private FragmentActivity activity;
    private List<Tweets> tweetsList;
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the ad row, fixed for this adapter's life; with fewer than number + 1 tweets no
     * row reaches it and no banner is shown.
     */
    int number = generateRandomNo();
    /**
     * View type value for the ad row; every other row reports 0.
     */
    int AD_TYPE= 111;

    public TwitterAdapter(Context context, List<Tweets> tweetsList, FragmentActivity activity) {
        this.activity=activity;
        this.tweetsList = tweetsList;
        this.context = context;
        Log.e("tweet size-->", tweetsList.size() + "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView =null;
        // Both view types inflate the same layout, which holds the AdView; the type only decides
        // in onBindViewHolder whether the banner is shown.
        if (i == AD_TYPE) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tweet_list, viewGroup, false);
            return new MyViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tweet_list, viewGroup, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The ad row binds its tweet like any other row; it only adds a visible banner, filled by
        // AdMobConfig.getFooter.
        if (holder.getItemViewType() == AD_TYPE) {
            holder.adView.setVisibility(View.VISIBLE);
            AdMobConfig.getFooter(holder.adView, context);
        } else {
            holder.adView.setVisibility(View.GONE);
        }

        // Comma-separated tags become hashtags: "goal,epl" shows as "#goal #epl".
        holder.tag.setText("#"+tweetsList.get(position).getTags().replace(",", " #"));
        try {
            String actualValue = tweetsList.get(position).getText();
            // Every http, https, ftp or file URL in the text is replaced with the tweet's
            // display_url. That value is used as a regex replacement string, so a "$" or "\" in it
            // is read as a group reference or an escape. The two catches swallow the errors this
            // raises, and the description is then not set for this bind.
            String formattedValue = actualValue.replaceAll("(http|https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", tweetsList.get(position).getDisplay_url());
            holder.description.setText(formattedValue);
        } catch (IllegalArgumentException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        // Each bind initializes the ads SDK and replaces mInterstitialAd with a newly loaded ad,
        // so a tap on any row uses the ad created by the most recent bind, not one made for that
        // row.
        MobileAds.initialize(context, context.getApplicationContext().getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(context);
        // Index 1 of adsList holds the interstitial unit code. A list without it, or a null or
        // empty code, falls back to the bundled resource id.
        if (MainActivity.adsList == null || MainActivity.adsList.size() < 2 || MainActivity.adsList.get(1).getCode() == null || MainActivity.adsList.get(1).getCode().equals("")) {

            mInterstitialAd.setAdUnitId(context.getApplicationContext().getResources().getString(R.string.interstitial_full_screen));

        } else {
            mInterstitialAd.setAdUnitId(MainActivity.adsList.get(1).getCode());
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        holder.display.setText(tweetsList.get(position).getDisplay_name());
        holder.name.setText(tweetsList.get(position).getName());
        holder.link.setText(tweetsList.get(position).getExpanded_url());
        Linkify.addLinks(holder.description, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

        // Only when an interstitial is loaded, favorite_screen is "1" and the selected ad is
        // "admob" does a tap show the ad; every other case opens the link dialog at once.
        holder.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    if (MainActivity.adsOptions.getFavorite_screen() != null) {
                        if (MainActivity.adsOptions.getFavorite_screen().equals("1")) {
                            if (MainActivity.adsOptions.getSelected_favscreen_ad().equals("admob")) {
                                mInterstitialAd.show();


                            } else {
                                openurl(tweetsList.get(position).getExpanded_url());
                            }
                        } else {
                            openurl(tweetsList.get(position).getExpanded_url());
                        }
                    } else {
                        openurl(tweetsList.get(position).getExpanded_url());
                    }

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    openurl(tweetsList.get(position).getExpanded_url());

                }
                // The listener goes onto the ad the field holds at tap time, after show() was
                // called. onAdClosed is what opens the link dialog on the ad path, and it then
                // loads a new request into mInterstitialAd.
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
                        openurl(tweetsList.get(position).getExpanded_url());
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
    }

    /**
     * Shows a notice that the content is hosted elsewhere, with the URL appended after
     * Html.fromHtml has rendered any HTML in it. "Close" only dismisses the dialog, while "SHOW
     * VIDEO" starts an ACTION_VIEW intent for the raw URL from the activity.
     */
    public void openurl(final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setTitle("You are now leaving Fotscore");
        dialog.setMessage("This video is hosted on an external site. Fotscore is not the owner of the content you are about to watch.\r\n" +
                "Fotscore is not responsible for and cannot be hold liable orac" +
                "countable for any of the content hosted on the third party s" +
                "ite.\r\n" +
                "For any legal complaints please contact the media file owne" +
                "r or video/audio hosting provider.\r\n\r\n" + Html.fromHtml(String.format("%s", url)));
        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("SHOW VIDEO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                dialog.dismiss();


            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public int getItemCount() {
        return tweetsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For number 4, the fifth tweet (index 4) is the ad row.
        if (number == position) {
            return AD_TYPE;
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tag;
        TextView name;
        TextView display;
        TextView description;
        TextView link;
        ImageView image;
        AdView adView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            name = itemView.findViewById(R.id.name);
            display = itemView.findViewById(R.id.display);
            description = itemView.findViewById(R.id.description);
            link = itemView.findViewById(R.id.link);
            image = itemView.findViewById(R.id.image);
            adView = itemView.findViewById(R.id.adView);

        }
    }

    public int generateRandomNo() {
        Random rand = new Random();
        // nextInt(9) gives 0 to 8, so the result ranges from 1 to 9 and index 0 is never the ad
        // row.
        return rand.nextInt((9 - 1) + 1) + 1;
    }
}
