/*
 * Shows channels as rows of a RecyclerView and, on a tap, plays the row's stream URL in the player
 * named by MyApplication.selectedPlayer. The built-in Player activity path may first show an
 * interstitial, depending on the ads list and ad options held in static fields of MainActivity.
 * The other choices hand the URL to an external player app by package name, or open an install
 * dialog when that app is missing. One row, at a random position from 1 to 9 chosen when the
 * adapter is built, reports its own view type and shows a banner. Every bind creates and loads a
 * new interstitial into one shared field, which the click handlers of all rows read.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.config.PlayerSelectionDialog;
import com.valbetor.livefootballtvfreestreaming.model.Channel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Random;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder>{
    private List<Channel> channelList;
    private Context context;
    private Tracker mTracker;
    /**
     * Shared by all rows: each bind overwrites it, so a tap uses the interstitial created by the
     * most recent bind, not the one made for its own row.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the single banner row, fixed for the adapter's life. With 4 here and a list of 3
     * channels, positions run 0 to 2 and no row gets the banner.
     */
    int number=generateRandomNo();
    /**
     * View type for the banner row; getItemViewType returns it and onBindViewHolder checks for it,
     * while every other row uses 0.
     */
    int AD_TYPE=111;
    private AppCompatActivity activity;
   String Name_Screen="Match info";

    /**
     * activity is needed for the fragment manager, the application tracker, dialogs and starting
     * the player; context is used for resources, the package manager and external intents.
     */
    public ChannelAdapter(Context context,List<Channel> channelList,AppCompatActivity activity) {
        this.activity=activity;
        this.channelList = channelList;
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both view types inflate channel_list, which already holds the AdView; the type only
        // decides whether that view is visible.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list,parent,false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Visibility is set on both paths because holders are recycled; a holder that once showed
        // the banner would otherwise keep it at another position. The banner row still shows its
        // channel name and takes taps like any other row.
        if(holder.getItemViewType()==AD_TYPE){
            holder.adView.setVisibility(View.VISIBLE);
            AdMobConfig.getFooter(holder.adView, context);

        }else{

            holder.adView.setVisibility(View.GONE);
        }

        // This runs on every bind, not once per adapter, with the app id read from resources.
        MobileAds.initialize(context, context.getApplicationContext().getResources().getString(R.string.admob_app_id));

        // A fresh interstitial on each bind replaces the shared field, dropping any ad and
        // listener the previous one held.
        mInterstitialAd = new InterstitialAd(context);

        // Entry 1 of MainActivity.adsList supplies the interstitial unit id. A null or empty code
        // falls back to the interstitial_full_screen string resource, as does a list without a
        // second entry.
        if(MainActivity.adsList == null || MainActivity.adsList.size() < 2 || (MainActivity.adsList.get(1).getCode()==null) || (MainActivity.adsList.get(1).getCode().equals(""))) {

            mInterstitialAd.setAdUnitId(context.getApplicationContext().getResources().getString(R.string.interstitial_full_screen));
        }else {

            mInterstitialAd.setAdUnitId(MainActivity.adsList.get(1).getCode());

        }

        // Loading starts here, so a tap soon after the row appears can find isLoaded false and go
        // straight to the player.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        holder.channelName.setText(channelList.get(position).getChannel_name());
        // Copied into finals for the click listener; a rebind of this holder installs a new
        // listener, so the values stay in step with the row shown.
        final String channelName=channelList.get(position).getChannel_name();
        final String url=channelList.get(position).getHttp_stream();

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty selection means no player has been chosen. show() only schedules
                    // the dialog, so the checks below still see the empty value and this tap
                    // starts no player. A null selectedPlayer throws here and ends in the catch at
                    // the bottom.
                    if (MyApplication.selectedPlayer.equals("")) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        PlayerSelectionDialog playerDialog = new PlayerSelectionDialog();
                        playerDialog.show(fm, "");
                        if (MyApplication.selectedPlayer.equals("exoplayer")) {

                                Intent playerIntent=new Intent(context,Player.class);
                                playerIntent.putExtra("url", url);

                                playerIntent.putExtra("channel",channelName);

                            /*--------------------------------------Analytics time------------------------------------------------------*/
                            MyApplication application = (MyApplication) activity.getApplication();
                            // Each tap on this path sends one analytics event with the channel
                            // name as category, before the ad decision.
                            mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(channelName)
                                    .setAction("Channels List")
                                    .build());
                            /*--------------------------------------------------------------------------------------------------*/

                            if (mInterstitialAd.isLoaded()) {
                                // The ad is shown only when the interstitial has loaded,
                                // categories_screen is "1" and selected_categoryscreen_ad is
                                // "admob". Any other combination starts the player at once; for
                                // example, loaded with "1" and "other" starts the player with no
                                // ad. A null MainActivity.adsOptions throws into the outer catch,
                                // and nothing starts.
                                if(MainActivity.adsOptions.getCategories_screen()!=null){

                                    if (MainActivity.adsOptions.getCategories_screen().equals("1")) {

                                        if(MainActivity.adsOptions.getSelected_categoryscreen_ad().equals("admob")){

                                            // Showing the ad does not start the player; the
                                            // onAdClosed handler set just below does that once the
                                            // ad is dismissed.
                                            mInterstitialAd.show();

                                        }else{

                                            activity.startActivity(playerIntent);

                                        }

                                    } else {

                                        activity.startActivity(playerIntent);

                                    }
                                }else{

                                    activity.startActivity(playerIntent);

                                }

                            } else {

                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                                activity.startActivity(playerIntent);
                            }
                            // setAdListener replaces any earlier listener on the shared object, so
                            // a close always starts the player for the row tapped last.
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
                                    // The player starts only after the ad closes, and the reload
                                    // leaves an ad ready for the next tap through this same
                                    // object, until a bind replaces the field.
                                    activity.startActivity(playerIntent);
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        } else if (MyApplication.selectedPlayer.equals("mxplayer")) {
                            // The external choices skip analytics and the interstitial. A
                            // selection matching none of the four names does nothing.
                            mxPlayerPlayUri(url, channelName);
                        } else if (MyApplication.selectedPlayer.equals("webplayer")) {
                            webVideoCastPlayUri(url, channelName);
                        } else if (MyApplication.selectedPlayer.equals("wuffyplayer")) {
                            wuffyPlayerPlayUri(url, channelName);
                        }

                    } else {
                        // Same flow as the branch above, which runs before any player is chosen.
                        if (MyApplication.selectedPlayer.equals("exoplayer")) {

                                Intent playerIntent=new Intent(context,Player.class);
                                playerIntent.putExtra("url", url);

                                playerIntent.putExtra("channel",channelName);

                            MyApplication application = (MyApplication) activity.getApplication();
                            mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(channelName)
                                    .setAction("Channels List")
                                    .build());

                            // This ad decision follows the same rules as the one above; a null
                            // adsOptions again ends in the catch.
                            if (mInterstitialAd.isLoaded()) {
                                if(MainActivity.adsOptions.getCategories_screen()!=null){

                                    if (MainActivity.adsOptions.getCategories_screen().equals("1")) {

                                        if(MainActivity.adsOptions.getSelected_categoryscreen_ad().equals("admob")){

                                            mInterstitialAd.show();

                                        }else{

                                            activity.startActivity(playerIntent);

                                        }

                                    } else {

                                        activity.startActivity(playerIntent);

                                    }
                                }else{

                                    activity.startActivity(playerIntent);

                                }

                            } else {

                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                                activity.startActivity(playerIntent);
                            }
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
                                    activity.startActivity(playerIntent);
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        } else if (MyApplication.selectedPlayer.equals("mxplayer")) {
                            mxPlayerPlayUri(url, channelName);
                        } else if (MyApplication.selectedPlayer.equals("webplayer")) {
                            webVideoCastPlayUri(url, channelName);
                        } else if (MyApplication.selectedPlayer.equals("wuffyplayer")) {
                            wuffyPlayerPlayUri(url, channelName);
                        }
                    }
                }catch (Exception e){

                    // Any runtime exception from a tap is only printed, so the user sees no
                    // reaction.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every channel is one row; the banner row is one of them, not an extra item.
        return channelList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView channelImage;
        TextView channelName;
        CardView cv;
        AdView adView;

        /**
         * Looks up the row's views once per inflated layout, so binds do not repeat findViewById.
         */
        public MyViewHolder(View view){
            super(view);
            channelImage=view.findViewById(R.id.channel_img);
            channelName=view.findViewById(R.id.channel_name);
            cv=view.findViewById(R.id.cv);
            adView=view.findViewById(R.id.adView);
        }
    }
    /**
     * Targets an explicit activity inside the external app, with that app's own extra keys; it
     * starts only when the package is found, otherwise the install dialog opens.
     */
    private void wuffyPlayerPlayUri(String uri, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setComponent(new ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"));
        intent.setData(Uri.parse(uri));
        intent.putExtra("path", uri);
        intent.putExtra("name", title);
        intent.putExtra("decode_mode", (byte)2);
        intent.putExtra("secure_uri", true);



        if (isWuffyPlayerAvailable()) {
            context.startActivity(intent);
        } else {
            showdialog("Wuffy Player", "co.wuffy.player");
        }
    }

    private void mxPlayerPlayUri(String uri, String title) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putBoolean("secure_uri", true);
        b.putInt("position", 0);
        b.putInt("video_zoom", 0);
        b.putBoolean("sticky", false);
        Intent playerIntent = new Intent(Intent.ACTION_VIEW);
        playerIntent.putExtras(b);
        // setDataAndType sets both at once, because calling setType after setData would clear the
        // data.
        playerIntent.setDataAndType(Uri.parse(uri), "video/*");
        // Uses the .pro package when it is installed, otherwise the .ad one; the dialog below is
        // given the same name.
        playerIntent.setPackage(getMXPlayerPackage());

        if(isMXPlayerPackage()) {
            context.startActivity(playerIntent);

        }else{

            showdialog("MX Player",getMXPlayerPackage());
        }
    }
    /**
     * Sends a plain VIEW intent limited to one package, with the title as an extra, or opens the
     * install dialog when that package is missing.
     */
    private void webVideoCastPlayUri(String url, String name) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Bundle b = new Bundle();
        b.putString("title", name);
        b.putBoolean("secure_uri", true);
        i.setDataAndType(Uri.parse(url), "video/*");
        i.putExtras(b);
        i.setPackage("com.instantbits.cast.webvideo");
        if (isWebVideoCastAvailable()) {
            context.startActivity(i);
        } else {
            showdialog("Web Video Cast", "com.instantbits.cast.webvideo");
        }
    }

    /**
     * The button labels are placed in the opposite slots: the positive button reads "Cancel" and
     * only closes the dialog, and the negative button reads "Install". The method returns true in
     * every case, right after show().
     */
    public boolean showdialog(String appName,final String packageName) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,  R.style.Theme_AppCompat_Light_Dialog);
        alertDialogBuilder.setTitle("Important");
        alertDialogBuilder.setMessage(appName+" is not installed. Click the button below to download it or choose some other player");
        alertDialogBuilder.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int id) {

                return;

            }
        });
        alertDialogBuilder.setNegativeButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                try {
                    // Tries the store app's market: URI first; if no activity handles it, it falls
                    // back to the web page for the same package id.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return true;

    }

    /**
     * Prefers the .pro package; when neither package is installed it still returns the .ad name,
     * so mxPlayerPlayUri can offer that one for install.
     */
    public String getMXPlayerPackage() {
        if (isPackageInstalled("com.mxtech.videoplayer.pro"))
            return "com.mxtech.videoplayer.pro";
        else
            return "com.mxtech.videoplayer.ad";
    }

    /**
     * Walks the whole installed-application list and stops at the first exact package-name match;
     * flag 0 requests no extra metadata.
     */
    private boolean isPackageInstalled(String packagename) {

        boolean package_Installed=false;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packagename)){

                package_Installed= true;
                break;


            }
        }

        return package_Installed;
    }
    public boolean isVideoPlayerAvailable() {
        return isPackageInstalled("com.neondeveloper.player");
    }

    public boolean isWebVideoCastAvailable() {
        return isPackageInstalled("com.instantbits.cast.webvideo");
    }
    public boolean isWuffyPlayerAvailable() {
        return isPackageInstalled("co.wuffy.player");
    }

    public boolean isXMTVPlayerAvailable() {
        return isPackageInstalled("com.xmtvplayer.watch.live.streams");
    }

    /**
     * True when either the .pro or the .ad package is present; the repeated check in the first
     * branch gives the same answer as its condition.
     */
    public boolean isMXPlayerPackage() {
        if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
            return isPackageInstalled("com.mxtech.videoplayer.pro");
        }
        else {

            return isPackageInstalled("com.mxtech.videoplayer.ad");
        }

    }
    @Override
    public int getItemViewType(int position)
    {
        // Only the single position equal to number gets the banner type; every other row returns
        // 0.
        if(number==position) {
            return AD_TYPE;
        }

        return 0;
    }

    // Random No generate, between 1 and 9
    public int generateRandomNo(){
        Random random=new Random();
        // nextInt(9) yields 0 to 8, so adding 1 gives 1 to 9, and position 0 never carries the
        // banner.
        return random.nextInt(9) + 1;
    }
}
