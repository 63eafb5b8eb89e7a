/*
 * Exercises MainActivity, the home screen, on the local ApiServer with Robolectric shadows. Most
 * tests first edit server.data, such as the version entry or the matches array, then start the
 * screen with home(), which waits until the loading dialog is gone. They then read back texts,
 * dialogs, started intents and services, toasts and log lines. Dialog buttons are pressed through
 * click(), which idles the looper so that their listeners finish before the assertions. slide
 * drives the drawer's animation frame by frame, and softKeysHidden checks the flag that
 * Permissions.softKeyAccess sets.
 */
package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.valbetor.livefootballtvfreestreaming.config.DownloadService;
import com.valbetor.livefootballtvfreestreaming.model.Download;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class HomeTest extends AppTest {

    @Test
    public void homeListsTodaysLeaguesInFirstSeenOrder() throws Exception {
        MainActivity activity = home();
        // The first recorded dialog is the progress dialog; it stays in getShownDialogs after it
        // is dismissed, so its text can still be read.
        assertEquals("Loading..", texts(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView()).get(0));
        // Today's date in the same pattern, computed from the test host's clock.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(activity.findViewById(android.R.id.content), R.id.date));
        RecyclerView list = activity.findViewById(R.id.recycle);
        // One row per league, not one per match.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Premier League", "LIVE"), texts(row(list, 0)));
        assertEquals(Arrays.asList("La Liga"), texts(row(list, 1)));
        assertEquals(Arrays.asList("Serie A"), texts(row(list, 2)));
        // The & of the series value "-1&" is percent-encoded, so it stays inside the query value
        // instead of starting a new parameter.
        assertTrue(server.requests.contains("/api/matches?series=-1%26"));
    }

    @Test
    public void aDayWithoutMatchesShowsTheNoSeriesText() throws Exception {
        server.data.add("matches", new JsonArray());
        MainActivity activity = home();
        // The empty state shows the noSeries text and removes the list from layout with GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSeries).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle).getVisibility());
    }

    @Test
    public void newerServerVersionShowsOneUpdateDialogWhoseNoClosesTheApp() throws Exception {
        // 2 is above the sample's version 1, which triggers the update offer.
        version().addProperty("version", 2);
        MainActivity activity = home();
        // The loading dialog plus exactly one update dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("New Update", "Faster streams and more leagues.")));
        // Here the positive button is the one that declines and closes the app.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOpensTheStorePageOrTheInstallUrl() throws Exception {
        version().addProperty("version", 2);
        // With force_install "1", the negative button opens a link instead of starting the
        // download seen in the next test.
        version().addProperty("force_install", "1");
        version().addProperty("install_url", "https://market.example/app");
        MainActivity activity = home();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // This install_url leads to the store's market: link for this package, while the one set
        // below is opened unchanged.
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());

        version().addProperty("install_url", "https://downloads.example/app.apk");
        // A second home screen reads the edited answer, since the first one's dialog has already
        // been used.
        activity = home();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://downloads.example/app.apk", next(activity).getDataString());
    }

    @Test
    public void updateDownloadCountsMegabytesThenRefusesTheUnsignedFile() throws Exception {
        version().addProperty("version", 2);
        MainActivity activity = home();
        // Granted up front, so that the negative button starts the download instead of asking for
        // storage access.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Robolectric only records the service start; the service is run by hand below with that
        // same intent.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        TextView progress = activity.findViewById(R.id.progress_text);
        List<String> seen = new ArrayList<>();
        // Keeps every text the label passes through, since only the final one is left when waitFor
        // returns.
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                seen.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The downloaded bytes are not a signed package, so the run ends on the verification
        // message.
        waitFor(() -> progress.getText().toString().equals("Downloaded file could not be verified"));
        // The server's file is 3 MB, so at 1 MB done, send reports (1/3) in whole megabytes.
        assertTrue(seen.contains("Downloaded (1/3) MB"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout).getVisibility());
        // Set by the final broadcast, the only one that carries 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/Fotscore_V2.apk");
        assertEquals(3 * 1024 * 1024, apk.length());
        assertTrue(server.requests.contains("/files/update.apk"));

        // A home screen that was destroyed takes no more progress.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).create().destroy();
        // sendBroadcastSync delivers before it returns, so no idle is needed before checking the
        // closed screen.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(MainActivity.MESSAGE_PROGRESS).putExtra("download", new Download()));
        assertEquals(View.GONE, closed.get().findViewById(R.id.relativelayout).getVisibility());
    }

    @Test
    public void deniedStoragePermissionSaysSoInASnackbar() throws Exception {
        version().addProperty("version", 2);
        MainActivity activity = home();
        // Without a grant, the negative button asks for the permission.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Answers the request as a denial, passing back the permissions that were asked for, under
        // request code 1.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the snackbar be added to the coordinator before its text is searched for.
        idle();
        assertNotNull(withText(activity.findViewById(R.id.coordinatorLayout), "Permission Denied, Please allow to proceed !"));
    }

    @Test
    public void pullToRefreshRegroupsTheReloadedMatchesFromScratch() throws Exception {
        MainActivity activity = home();
        // Drops the first sample match and moves the new first one to the end, so the reload's
        // first-seen league order differs from the start's.
        JsonArray matches = server.data.getAsJsonArray("matches");
        matches.remove(0);
        matches.add(matches.remove(0));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener; calling it runs the same
        // refresh that a pull does, without faking touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // The rows on screen, as the host lays them out after the answer: no layout pass is forced.
        waitFor(() -> list.getChildCount() == 3 && texts(list.getChildAt(1)).equals(Arrays.asList("Serie A")));
        assertEquals(Arrays.asList("Premier League"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("La Liga"), texts(list.getChildAt(2)));
        // The first group holds a single match, so the old groups were not kept and added to.
        assertEquals(1, ((SeriesAdapter) list.getAdapter()).map.get(0).size());
    }

    @Test
    public void offlineStartOffersRefreshWhichLoadsWhatAConnectedStartLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Permissions.hasConnection return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Offline, the start sends nothing to the server.
        assertTrue(server.requests.isEmpty());
        View coordinator = activity.findViewById(R.id.coordinatorLayout);
        assertNotNull(withText(coordinator, "No network available!!"));
        // Without Gmail and before any answer, Contact Us offers the mail apps with this version.
        ((ListView) activity.findViewById(R.id.lv_drawer)).performItemClick(null, 3, 3);
        Intent mail = next(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Feedback  FotScore v1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The snackbar's Refresh action starts the same load as a connected start, loading dialog
        // included, while the network info is still null.
        withText(coordinator, "Refresh").performClick();
        assertEquals("Loading..", texts(dialog().getWindow().getDecorView()).get(0));
        RecyclerView list = activity.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Premier League", "LIVE"), texts(row(list, 0)));
        // Opens MatchList with the intent that tapping the first league row starts.
        MatchList matches = open(MatchList.class, MatchTest.tap(activity, row(list, 0), true));
        assertEquals("Chelsea", texts(row(matches.findViewById(R.id.recycle), 0)).get(1));
    }

    @Test
    public void aStartWhoseRequestsFailEndsItsLoadingAndRefreshLoadsAgain() throws Exception {
        // The restarted server must reuse this port, because the Retrofit client keeps the base
        // url it was built with.
        int port = server.getPort();
        server.stop();
        MainActivity activity;
        try {
            activity = home();
        } finally {
            server = new ApiServer(sample, port);
        }
        View coordinator = activity.findViewById(R.id.coordinatorLayout);
        assertNotNull(withText(coordinator, "Could not load, check the connection!!"));
        // Pull to refresh is disabled after the failed start and enabled again by the successful
        // refresh.
        assertFalse(activity.findViewById(R.id.swipeToRefresh).isEnabled());
        withText(coordinator, "Refresh").performClick();
        RecyclerView list = activity.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Premier League", "LIVE"), texts(row(list, 0)));
        assertTrue(activity.findViewById(R.id.swipeToRefresh).isEnabled());
    }

    @Test
    public void installedOldAppIsOfferedForUninstall() throws Exception {
        // An installed package under the old app's name makes the start prompt for its removal, as
        // the first dialog.
        PackageInfo old = new PackageInfo();
        old.packageName = "com.valbetor.footballtv";
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = old.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        // Built without home(), since the prompt is checked right after the start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getShownDialogs().get(0);
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("Need to uninstall old Version "));
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        Intent uninstall = next(activity);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.valbetor.footballtv", uninstall.getDataString());
    }

    @Test
    public void drawerRowsOpenSettingsToastStorePageAndMailScreens() throws Exception {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // Resolving the mail intent to this compose activity makes the mail rows target it
        // explicitly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), gmail);
        MainActivity activity = home();
        ListView drawer = activity.findViewById(R.id.lv_drawer);
        assertEquals(4, drawer.getAdapter().getCount());
        // Builds row 0 directly from the adapter, so its title and icon are checked without laying
        // out the list.
        View first = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("Settings", text(first, R.id.tv_title));
        assertTrue(((ImageView) first.findViewById(R.id.im_icon)).getDrawable() != null);

        drawer.performItemClick(null, 0, 0);
        assertEquals("Coming Soon..", ShadowToast.getTextOfLatestToast());
        drawer.performItemClick(null, 1, 1);
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
        // Rows 2 and 3 both open the same mail compose intent.
        for (int position : new int[]{2, 3}) {
            drawer.performItemClick(null, position, position);
            Intent mail = next(activity);
            assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
            assertEquals("text/html", mail.getType());
            assertEquals(Arrays.asList("feedback@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
            assertEquals("Feedback  FotScore v1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        MainActivity activity = home();
        // checkActivities(true) makes starting an unresolvable intent throw. Only the web page
        // intent resolves, to the browser registered below, so the market: intent fails and the
        // web link is used instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        ((ListView) activity.findViewById(R.id.lv_drawer)).performItemClick(null, 1, 1);
        assertEquals(web.getDataString(), next(activity).getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() throws Exception {
        MainActivity activity = home();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer animates, so each open or close is followed by slide before its state is
        // checked.
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The latest dialog is still the dismissed loading one, because the first back only closed
        // the drawer.
        assertFalse(dialog().isShowing());

        activity.onBackPressed();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Exit??"));
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // Declining the exit hides the navigation keys again.
        assertTrue(softKeysHidden(activity));
        activity.onBackPressed();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startLoadsBannersSendsTheScreenViewSetsUpPushAndHidesSoftKeys() throws Exception {
        MainActivity activity = home();
        // Each of these start-up effects is read from the log lines recorded under its tag.
        assertTrue(ShadowLog.getLogsForTag("AdView").size() >= 1);
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("LEAGUE LIST -> " + activity.getPackageName()));
        assertEquals(1, ShadowLog.getLogsForTag("OneSignal").size());
        assertTrue(softKeysHidden(activity));
    }

    /** Runs the drawer's slide as the frames of a device would. */
    static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms, about a second of device time; computeScroll moves the settling
        // drawer on by one step each frame.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static boolean softKeysHidden(Activity activity) {
        // Checks only the hide-navigation flag among those that softKeyAccess sets.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }
}
