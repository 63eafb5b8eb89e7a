/*
 * Loads the app's startup data and shows the day's matches grouped by series, or asks the user to
 * update when the server reports a newer version. onCreate builds four request observables
 * (version, ad options, ads, matches). getMultipleService zips them and sorts each reply into the
 * shared fields, then calls updateViews, which either fills the list through setCustomAdapter or
 * shows the update dialog. From that dialog, startDownload opens a store or link, or starts
 * DownloadService. The local broadcast receiver follows the download's progress, checks the APK's
 * signature against this app's own and then launches the installer.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valbetor.livefootballtvfreestreaming.config.APIClient;
import com.valbetor.livefootballtvfreestreaming.config.AdMobConfig;
import com.valbetor.livefootballtvfreestreaming.config.DownloadService;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.config.Permissions;
import com.valbetor.livefootballtvfreestreaming.config.Repository;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.valbetor.livefootballtvfreestreaming.model.Download;
import com.valbetor.livefootballtvfreestreaming.model.Match;
import com.valbetor.livefootballtvfreestreaming.model.Msg;
import com.valbetor.livefootballtvfreestreaming.model.MsgAdOptions;
import com.valbetor.livefootballtvfreestreaming.model.MsgAds;
import com.valbetor.livefootballtvfreestreaming.model.MyResponse;
import com.valbetor.livefootballtvfreestreaming.model.NavModel;
import com.valbetor.livefootballtvfreestreaming.model.Teams;
import com.valbetor.livefootballtvfreestreaming.model.Version;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single screen with match list, navigation drawer, footer ad and update flow; most fields are
 * filled by network callbacks and are only valid after the first successful load.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView date, noSeries;
    SeriesAdapter seriesAdapter;
    List<Teams> teamsList;
    List<Match> matchList;
    private Toolbar toolbar;
    List<Match> finalList;
    List<Match> normalList;
    /**
     * Series type to a one-entry map of group index to that series' matches; the LinkedHashMap
     * keeps series in first-seen order, and the map is cleared before each reload so groups start
     * fresh.
     */
    Map<String,Map<Integer,List<Match>>> map = new LinkedHashMap<>();
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Static, so the parsed ad options outlive this instance and can be reached by class name from
     * elsewhere in the app.
     */
    static AdsOptions adsOptions;
    AdView ad;
    Repository repository;
    int versionCode;
    String versionName;
    /**
     * Set from the first element of the version reply; updateViews, startDownload and the download
     * receiver all read it, so it must be loaded before any of them run.
     */
    public static Version version;
    ListView listView;
    List<NavModel> navList;
    DrawerListAdapter drawerListAdapter;
    private ProgressDialog progressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AdData adData;
    /**
     * Static list of ads parsed from the reply whose message contains "code".
     */
    static List<Ads> adsList;

    private Tracker mTracker;
    String Name_Screen = "LEAGUE LIST";
    /**
     * The four startup observables in a fixed order; getMultipleService expects exactly four and
     * reuses this same list on every retry or Refresh.
     */
    List<Observable<?>> requests;
    /**
     * Install link copied from the version reply, static so it can be read by class name.
     */
    public static String url;
    ProgressBar mProgressBar;
    TextView mProgressText;
    /**
     * Request code matched in onRequestPermissionsResult to resume the download after the storage
     * prompt.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    RelativeLayout relativelayout;
    /**
     * Action name shared with the download progress broadcasts; the receiver filters on it.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any network work, so the uninstall prompt appears on top of the loading
        // screen.
        if (isPackageInstalled("com.valbetor.footballtv")){
            this.uninstallOldApp("com.valbetor.footballtv");
        }
        mProgressBar = findViewById(R.id.progress);
        mProgressText = findViewById(R.id.progress_text);
        relativelayout = findViewById(R.id.relativelayout);

        // Registered early so no progress broadcast is missed; onDestroy unregisters it.
        registerReceiver();

        // The installed versionCode is compared with the server version in updateViews; it is 0 if
        // the package lookup fails.
        versionName = getVersionName(getApplicationContext());
        versionCode = getVersionCode(getApplicationContext());

        ad = findViewById(R.id.ad);
        // Loads the footer banner into the ad view found just above.
        AdMobConfig.getFooter(ad,getApplicationContext());
        Log.e("update","name = "+versionName +" code = "+versionCode);
        init();
        SetDrawer();

        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        date = findViewById(R.id.date);
        // Shows today's date, for example 05-03-2024, in day-month-year order.
        date.setText(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        recyclerView = findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Push notifications received while the app is in front are shown as system notifications,
        // and the device unsubscribes when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        // The screen view hit sent below is tagged with the screen name plus package, for example
        // "LEAGUE LIST -> " followed by the package name.
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);

        Log.e("Setting screen name:",Name_Screen);
        mTracker.setScreenName(Name_Screen+" -> "+getPackageName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

         // Both the connected and the offline paths use repository and the startup requests, so
         // they are created before the branch. Nothing is sent until getMultipleService.
         repository = APIClient.getClient().create(Repository.class);
        requests = new ArrayList<>();
        requests.add
                (repository.getVersionObservable());
        requests.add
                (repository.getAdOptionsObservable());
        requests.add
                (repository.getAdsObservable());
        requests.add
                (repository.getMatches("-1&"));

        // Only a connected start shows the dialog and wires pull-to-refresh; the offline path
        // relies on the snackbar's Refresh instead.
        if(Permissions.hasConnection(getApplicationContext())){
            progressDialog = ProgressDialog.show(this, "", "Loading..");
            // Pull-to-refresh reloads only the match list through serviceCall, not version or ads.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clearing the grouping map first keeps a refresh from appending matches to
                    // groups built by the previous load.
                    if(map.size()!=0){
                        map.clear();
                    }
                    relativelayout.setVisibility(View.GONE);
                    // serviceCall is asynchronous, so the spinner is stopped right away rather
                    // than when data arrives.
                    serviceCall();
                    Log.e("swipe refreash-->", "came");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

            getMultipleService(requests);

        }else{
            // Offline start: no requests are sent until Refresh, which loads what a connected
            // start loads, under the same progress dialog.
            Snackbar snackbar = Snackbar
                    .make(recyclerView, "No network available!!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Refresh", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(map.size()!=0){
                                map.clear();
                            }
                            relativelayout.setVisibility(View.GONE);
                            progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading..");
                            getMultipleService(requests);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }
    public void getMultipleService(final List<Observable<?>> requests){

        try {
            // zip waits until all four requests have emitted and passes their results in request
            // order; retry re-subscribes to the whole zip, so every request is sent again, not
            // just the one that failed.
            Observable.zip(requests, new Function<Object[], MyResponse[]>() {
                        @Override
                        public MyResponse[] apply(Object[] objects) {
                            // The fixed size of four means the requests list must hold exactly
                            // four observables.
                            MyResponse[] myResponses = new MyResponse[4];
                            myResponses[0] = (MyResponse) objects[0];
                            myResponses[1] = (MyResponse) objects[1];
                            myResponses[2] = (MyResponse) objects[2];
                            myResponses[3] = (MyResponse) objects[3];
                            return myResponses;
                        }
                    })
                    // A failed request is tried three more times, then the error consumer
                    // below ends the loading.
                    .retry(3)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MyResponse[]>() {
                        @Override
                        public void accept(MyResponse[] result) throws Exception {
                            // Replies are told apart by the content of their message, not by
                            // position, so the branch order below decides which type a reply is
                            // taken to be.
                            for(MyResponse myResponse:result){
                            // Each message is serialized back to JSON text so its shape can be
                            // tested as a string before mapping it to a model.
                            Gson gson = new Gson();
                            String object = gson.toJson(myResponse.getMsg());
                            Log.e("object-->", object.toString());
                                // A message that is a JSON array is taken to be the version reply,
                                // for example [{...}], and only its first element is read; success
                                // must equal 1 in every branch.
                                if (object.toString().startsWith("[") && ((myResponse.getSuccess()) == 1)) {
                                    JSONArray jsonArray = new JSONArray(object.toString());
                                    // If this parse throws, RxJava sends the exception to the
                                    // error consumer below, which dismisses the dialog and offers
                                    // Refresh.
                                    version = mapper.readValue(jsonArray.get(0).toString(), Version.class);

                                    url = version.getInstall_url();
                                    Log.e("version-->", String.valueOf(version.getVersion()));
                                }else  if(object.toString().contains("code") && ((myResponse.getSuccess()) == 1)){
                                    Log.e("inside ads--",object.toString());
                                    // Reached for any non-array message containing "code", so an
                                    // ad options message that also contains "code" would be
                                    // handled here instead of in the next branch.
                                    MsgAds msgAds = gson.fromJson(object.toString(), MsgAds.class);
                                    Log.e("msg",msgAds.toString());
                                    try {
                                        // Jackson mapping failures here are only logged, leaving
                                        // adsList at its previous value, or null on first load.
                                        adsList = mapper.readValue(gson.toJson(msgAds.getAds()), new TypeReference<List<Ads>>() {
                                        });
                                        Log.e("ads-->", adsList.toString());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }else  if(object.toString().contains("ad_options") && ((myResponse.getSuccess()) == 1)){
                                    // Gson reads the wrapper, then Jackson maps the inner ad
                                    // options JSON to AdsOptions.
                                    MsgAdOptions msgAdOptions = gson.fromJson(object.toString(),MsgAdOptions.class);
                                    Log.e("msg",msgAdOptions.toString());

                                    try {
                                        // As with ads, a mapping failure is logged and adsOptions
                                        // keeps its earlier value.
                                        adsOptions = mapper.readValue(gson.toJson(msgAdOptions.getAd_options()),AdsOptions.class);
                                        Log.e("adoptions-",adsOptions.toString());
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    } catch (JsonMappingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }else if(object.toString().contains("matches") && ((myResponse.getSuccess()) == 1)){

                                    // Unlike the ad branches, a mapping failure here is not caught
                                    // locally and ends in the error consumer.
                                    Msg msg = gson.fromJson(object.toString(),Msg.class);
                                    Log.e("msg",msg.toString());

                                    // Replaces matchList wholesale; updateViews then groups it in
                                    // setCustomAdapter.
                                    matchList = mapper.readValue(gson.toJson(msg.getMatches()), new TypeReference<List<Match>>(){});
                                    Log.e("matchlist--",matchList.toString());

                                }
                            }

                            // progressDialog is created before each call of this method: on a
                            // connected start and by the offline Refresh.
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            // Stuff that updates the UI
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // observeOn already puts this on the main thread, so
                                    // runOnUiThread runs updateViews immediately.
                                    updateViews();
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Nothing was loaded, so the dialog goes, pull-to-refresh (which needs
                            // the version) is off, and Refresh runs the whole load again.
                            Log.e("error", "" + throwable.getMessage());
                            // Dismissed unconditionally here, as the dialog is always shown before
                            // this method is called.
                            progressDialog.dismiss();
                            // Disabled because serviceCall's result goes through updateViews,
                            // which reads version, and version may not have loaded.
                            mSwipeRefreshLayout.setEnabled(false);
                            Snackbar.make(recyclerView, "Could not load, check the connection!!", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Refresh", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mSwipeRefreshLayout.setEnabled(true);
                                            // Reruns the full four-request load with the same
                                            // observables, under a fresh dialog.
                                            progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading..");
                                            getMultipleService(requests);
                                        }
                                    }).show();
                        }
                    });
        } catch (Exception e) {
            // Only catches errors thrown while the chain is built; failures during the requests
            // reach the error consumer instead.
            e.printStackTrace();
        }
    }

    private void init()
    {
        // The toolbar must be set before SetDrawer, which passes it to the drawer toggle.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Drawer click handling in SetDrawer matches items by these titles, so a renamed title
        // here must be renamed there too.
        navList = new ArrayList<>();
        navList.add(new NavModel("Settings",R.drawable.settings_gears));
        navList.add(new NavModel("Rate Us",R.drawable.star));
        navList.add(new NavModel("Feedback",R.drawable.support));
        navList.add(new NavModel("Contact Us",R.drawable.close_envelope));

        noSeries = findViewById(R.id.noSeries);
        // Looked up here and given its adapter in SetDrawer, which therefore has to run after
        // init.
        listView = findViewById(R.id.lv_drawer);
    }

    public void updateViews(){

        // Example: installed code 12 and server version 12 shows the list; server version 13 shows
        // the update dialog instead.
        if (versionCode >= version.getVersion()) {
            relativelayout.setVisibility(View.GONE);
            // An empty or missing list hides the recycler and shows the no-series text.
            if (matchList != null && matchList.size()>0) {
                noSeries.setVisibility(View.GONE);
                setCustomAdapter(matchList);
            } else {
                recyclerView.setVisibility(View.GONE);
                noSeries.setVisibility(View.VISIBLE);
            }
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    MainActivity.this,R.style.Theme_AppCompat_Light_Dialog);

            // Setting Dialog Title
            alertDialog.setTitle("New Update");

            // Setting Dialog Message
            alertDialog.setMessage(version.getUpdate_description());

            // Not cancelable, so the user must either update or leave the app.
            alertDialog.setCancelable(false);

            // Setting Positive "NO" Button
            alertDialog.setPositiveButton("NO",
                    new DialogInterface.OnClickListener() {
                        // Despite sitting on the positive button, "NO" closes every activity in
                        // the task, so an outdated version cannot be used.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishAffinity();
                        }
                    });

            // Setting Negative "Update" Button
            alertDialog.setNegativeButton("Update",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                         // Nothing dismisses the dialog explicitly here; the rest of the flow is
                         // in startDownload.
                         startDownload();
                    }
                });

            // Showing Alert Message
            alertDialog.create();
            alertDialog.show();
        }
    }

    private void SetDrawer()
    {
        // Looked up again in onBackPressed rather than kept in a field.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        drawerListAdapter = new DrawerListAdapter(this,navList);
        listView.setAdapter(drawerListAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Titles are compared ignoring case; the position indexes navList, which matches
                // the adapter order.
                if(navList.get(position).getTitle().equalsIgnoreCase("Contact Us"))
                {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    String name=null;

                    final PackageManager pm = getPackageManager();
                    // Lists every activity that can handle the send intent so the Gmail component
                    // can be picked out by package.
                    final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                    for (final ResolveInfo info : matches)
                    {
                        // The break comes only on a non-empty activity name, so an empty name
                        // keeps the search going.
                        if (info.activityInfo.packageName.equals("com.google.android.gm"))
                        {
                            name = info.activityInfo.name;

                            if (name != null && !name.isEmpty())
                                break;
                        }
                    }

                    // Without Gmail, the system offers the apps that can send the mail.
                    if (name != null)
                        emailIntent.setClassName("com.google.android.gm", name);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
                    // The subject names the installed version, which is known before any request.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback  FotScore v" + versionCode);

                    // If neither Gmail nor any other app can handle ACTION_SEND, this call throws
                    // ActivityNotFoundException.
                    startActivity(emailIntent);
                }
                else if(navList.get(position).getTitle().equalsIgnoreCase("Rate Us"))
                {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market scheme opens the store app; when no app handles it, the catch
                        // falls back to the web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Same package id, opened in a browser instead of the store app.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
                else if(navList.get(position).getTitle().equalsIgnoreCase("Feedback"))
                {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    String name=null;

                    final PackageManager pm = getPackageManager();
                    final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                    for (final ResolveInfo info : matches)
                    {
                        if (info.activityInfo.packageName.equals("com.google.android.gm"))
                        {
                            name = info.activityInfo.name;

                            if (name != null && !name.isEmpty())
                                break;
                        }
                    }

                    // Without Gmail, the system offers the apps that can send the mail.
                    if (name != null)
                        emailIntent.setClassName("com.google.android.gm", name);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback  FotScore v" + versionCode );

                    startActivity(emailIntent);
                }
                else if(navList.get(position).getTitle().equalsIgnoreCase("Settings"))
                {
                    // Settings has no screen yet and only shows a short toast.
                    Toast.makeText(getApplicationContext(),"Coming Soon..",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void serviceCall() {
        // Loads only live matches; version and ads keep the values from the last full load.
        repository.getLiveMatches("-1&").enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                // Any failure, including success not equal to 1, leaves the current list shown
                // with nothing logged.
                if (response.isSuccessful() && (response.body().getSuccess())==1) {
                    Log.e("res", response.body().toString());
                    Object obj = response.body().getMsg();
                    Log.e("obj",obj.toString());
                    Gson gson = new Gson();
                    // Round-trips the message through JSON so Gson can map an untyped object to
                    // Msg.
                    Msg msg = gson.fromJson(gson.toJson(obj), Msg.class);
                       Log.e("msg",msg.toString());

                    try {
                        matchList = mapper.readValue(gson.toJson(msg.getMatches()), new TypeReference<List<Match>>(){});
                        // Runs on the main thread, where Retrofit delivers callbacks on Android,
                        // so updateViews can touch views directly.
                        updateViews();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // Network failures only log; the list is left as it was.
                Log.e("error", "" + t.getMessage());
            }
        });
    }

    public void setCustomAdapter(List<Match> matchList) {

        recyclerView.setVisibility(View.VISIBLE);
        // teamsList, finalList and normalList are reset on each call.
        teamsList = new ArrayList<>();
        finalList = new ArrayList<>();
        normalList = new ArrayList<>();
        Log.e("handler","custom adapter set");
        Map<Integer,List<Match>> tempMap;
        // Running group index; the first new series gets 0, the next 1, and so on.
        Integer count = 0;
                try {
                    // Group matches by series type, each group keyed by its running index
                    for (Match match : matchList) {
                        // Example: series types A, B, A, C give A to {0:[m1,m3]}, B to {1:[m2]}, C
                        // to {2:[m4]}.
                        if (!map.containsKey(match.getSeries_type())) {
                            tempMap = new LinkedHashMap<>();
                            List<Match> tempList = new ArrayList<>();
                            tempList.add(match);
                            tempMap.put(count, tempList);
                            map.put(match.getSeries_type(), tempMap);
                            count++;
                        }else{
                            // Each series map has exactly one key, so the first key is that
                            // series' group index.
                            Integer mapIndex = map.get(match.getSeries_type()).keySet().iterator().next();
                            map.get(match.getSeries_type()).get(mapIndex).add(match);
                        }
                    }

                    // Flattens the per-series maps into one index-to-matches map, for example
                    // {0:[m1,m3], 1:[m2], 2:[m4]}, in series order.
                    Iterator<Map<Integer,List<Match>>> mapAllValues = map.values().iterator();
                    Map<Integer,List<Match>> seriesCount = new LinkedHashMap<>();
                    while (mapAllValues.hasNext()){
                        seriesCount.putAll(mapAllValues.next());
                    }

                    // The adapter is created once; later loads reuse it through clearAndAdd so the
                    // list keeps its adapter.
                    if(recyclerView.getAdapter()==null)
                    {
                        seriesAdapter = new SeriesAdapter(getApplicationContext(), seriesCount,MainActivity.this);
                        recyclerView.setAdapter(seriesAdapter);
                    }
                    else
                    {
                            seriesAdapter.clearAndAdd(seriesCount);
                    }
                }
                catch (Exception e) {
                    // Any failure during grouping is swallowed, leaving the list as it was.
                    e.getMessage();
                }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, and again after some dialogs close.
        Permissions.softKeyAccess(MainActivity.this);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Check if the drawer is open
        final boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.START);

        // Back first closes an open drawer; only with the drawer shut does it ask to exit.
        if (isDrawerOpen)
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                MainActivity.this,R.style.Theme_AppCompat_Light_Dialog);

        // Setting Dialog Title
        alertDialog.setTitle("Exit??");

        // Setting Dialog Message
        alertDialog.setMessage("Do you really want to exit!!");

        // Only Yes or No closes the exit dialog.
        alertDialog.setCancelable(false);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes every activity in this task, not just this one.
                        finishAffinity();
                    }
                });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Staying in the app reapplies the same soft-key handling used in
                        // onResume.
                        Permissions.softKeyAccess(MainActivity.this);
                    }
                });
        alertDialog.create();
        alertDialog.show();
    }}
    /**
     * Returns 0 when the package cannot be found, so any server version of 1 or more then triggers
     * the update dialog.
     */
    public static int getVersionCode(Context context)
    {
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail; 0 is the fallback.
            return 0;
        }
    }
    /**
     * Returns null on lookup failure; the result is only logged in onCreate.
     */
    public static String getVersionName(Context context)
    {
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void uninstallOldApp(final String packageName){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                MainActivity.this,R.style.Theme_AppCompat_Light_Dialog);

        // Setting Dialog Title
        alertDialog.setTitle("Important");

        // Setting Dialog Message
        alertDialog.setMessage("Need to uninstall old Version ");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        // The "package:" URI names the app for the system uninstall screen.
                        Uri packageUri = Uri.parse("package:" + packageName);
                        Intent uninstallIntent =
                                new Intent(Intent.ACTION_DELETE, packageUri);
                        startActivity(uninstallIntent);

                    }
                });
        // Setting Negative Button
        alertDialog.setNegativeButton(" ",
                new DialogInterface.OnClickListener() {
                    // The negative button's label is a single space.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Permissions.softKeyAccess(MainActivity.this);
                    }
                });
        alertDialog.create();
        alertDialog.show();
    }

    private boolean isPackageInstalled(final String packagename) {
        final PackageManager pm = this.getPackageManager();
        // Scans every installed application for an exact package name match.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageinfo : packages) {
            if (packageinfo.packageName.equals(packagename)) return true;
        }
        return false;
    }
    private void startDownload() {

        // A force-install value of "1" sends the user to a store or link; any other value
        // downloads the APK in the app.
        if (version.getForce_install().equalsIgnoreCase("1")) {
            String appPackageName = getPackageName();
            // Any install URL containing "market" opens this app's own store page, not the URL
            // itself.
            if (version.getInstall_url().contains("market")){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                }
            }else {
                // Other install URLs open as given, for example in a browser.
                Intent oIntent = new Intent(Intent.ACTION_VIEW);
                oIntent.setData(Uri.parse(version.getInstall_url()));
                startActivity(oIntent);
            }

        } else {

            // The download needs external storage write access; without it the permission is
            // requested and the result handler calls startDownload again.
            if (checkPermission()) {
                startService(new Intent(this, DownloadService.class));
            } else {
                requestPermission();
            }
        }
    }
    private void registerReceiver()
    {
        // Local broadcasts stay inside this app's process.
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Every broadcast received here is expected to carry a "download" extra.
            if (intent.getAction().equals(MESSAGE_PROGRESS))
            {
                relativelayout.setVisibility(View.VISIBLE);
                // A progress of 100 is taken as a finished download; other values only update the
                // bar and the size text.
                Download download = intent.getParcelableExtra("download");
                mProgressBar.setProgress(download.getProgress());
                if(download.getProgress() == 100)
                {
                    mProgressText.setText("File Download Complete");

                    // The file name must match where DownloadService saves it, built from the
                    // server version number, for example Fotscore_V13.apk under the download
                    // folder.
                    File apkFile = new File(Environment
                            .getExternalStorageDirectory() + "/download/Fotscore_V"+version.getVersion()+".apk");
                    // The installer is launched only when the APK's signing certificates equal
                    // this app's own; otherwise the screen just reports the failure.
                    if (!hasMatchingSignature(apkFile)) {
                        mProgressText.setText("Downloaded file could not be verified");
                        return;
                    }

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider declared for the app.
                    Uri uri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            getApplicationContext()
                                    .getPackageName() + ".provider",
                            apkFile);
                    installIntent.setDataAndType(uri , "application/vnd.android.package-archive");
                    installIntent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The read-URI grant added above lets the package installer open the file
                    // through the provider.
                    context.startActivity(installIntent);
                    // The app closes so the installer can replace it.
                    finishAffinity();

                }

                else
                {
                    // Shows the current and total sizes in MB, as the download service reports
                    // them.
                    mProgressText.setText(String.format("Downloaded (%d/%d) MB",download.getCurrentFileSize(),download.getTotalFileSize()));

                }

            }
        }
    };
    /**
     * Reads the archive's signatures without installing it and compares them with the installed
     * app's. Arrays.equals needs the same number of signatures in the same order, each equal, so a
     * partly matching set fails. An unreadable or unsigned archive, or a failed self lookup,
     * returns false.
     */
    private boolean hasMatchingSignature(File apkFile) {
        final PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        // A null info means the file could not be parsed as an APK.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A null own array never matches, even though the archive has signatures.
            return own != null && Arrays.equals(own, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only reports the current state; requestPermission asks the user.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The user's choice comes back in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this, new String[]
                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in onCreate, so a destroyed activity gets no more progress.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Reports the stop to Analytics before the superclass handles it, matching the start call
        // in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Activity start reporting pairs with the stop call so screen time is tracked.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        // Other request codes are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Restarts the download flow now that storage can be written.
                startDownload();
            } else {
                // Denial only informs the user; pressing Update again asks once more.
                Snackbar.make(findViewById(R.id.coordinatorLayout),"Permission Denied, Please allow to proceed !",Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
