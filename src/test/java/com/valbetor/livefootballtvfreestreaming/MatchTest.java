/*
 * Drives the app under Robolectric from the home screen through a league's match list, then a
 * match's info screen with its TV and media tabs, and on to a player. Each test checks what a
 * screen shows and which intent a tap starts. The static helpers chain together: matchList taps
 * the first home row, matchInfo builds on it and taps a match row, and tap handles each ad gate on
 * the way. Several tests edit server.data before the first screen is built, so the served JSON
 * changes what the rows show. MyApplication.selectedPlayer is static state that tests set before a
 * channel tap, and tracked reads the Tracker log lines to check reported events.
 */
package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.config.PlayerSelectionDialog;
import com.valbetor.livefootballtvfreestreaming.model.Match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class MatchTest extends AppTest {

    /** Taps the view; behind a shown ad the next screen opens only once the ad has closed. */
    static Intent tap(Activity activity, View view, boolean adShown) {
        // The click comes before the first next() check, so any intent started synchronously by
        // the click is seen at once.
        view.performClick();
        Intent started = next(activity);
        // With an ad shown, an intent present right after the click would mean the gate was
        // skipped. So the first check must find none, and the second check, after idle() has run
        // queued work, must find one.
        if (adShown) {
            assertNull(started);
            idle();
            started = next(activity);
        }
        // Both paths end here, so a tap that opens nothing fails the test instead of returning
        // null.
        assertNotNull(started);
        return started;
    }

    /**
     * Matches on a substring of any log item tagged "Tracker" and stops at the first hit. Parts
     * such as "category=..." and "action=..." are checked independently and need not share a log
     * line. It returns false when there are no such items.
     */
    static boolean tracked(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Home, then the first league's match list, behind its ad when adShown. */
    static MatchList matchList(boolean adShown) throws Exception {
        MainActivity home = home();
        // Row 0 is the first league. The intent started by the tap is handed to open, and the cast
        // relies on open returning an instance of MatchList.
        return (MatchList) open(MatchList.class, tap(home, row(home.findViewById(R.id.recycle), 0), adShown));
    }

    /** The match list, then the match at position's info screen. */
    static MatchInfoActivity matchInfo(int position, boolean adShown) throws Exception {
        MatchList list = matchList(adShown);
        // The same adShown is used for both taps, so the home and schedule gates must both be on
        // or both be off for this helper.
        return open(MatchInfoActivity.class, tap(list, row(list.findViewById(R.id.recycle), position), adShown));
    }

    /**
     * Searches the support fragment manager's fragments for the first instance of type and returns
     * its view. If there is none, the test fails with the type's simple name rather than a later
     * NullPointerException.
     */
    static View page(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leagueTapOpensItsMatchesBehindTheMainScreenAd() throws Exception {
        MainActivity home = home();
        Intent intent = tap(home, row(home.findViewById(R.id.recycle), 0), true);
        assertEquals(MatchList.class.getName(), intent.getComponent().getClassName());
        // The matches travel as the serializable extra "list", which is why the unchecked cast is
        // suppressed.
        List<Match> matches = (List<Match>) intent.getSerializableExtra("list");
        // Only the first two entries are checked, and their order matters: 101 must come before
        // 103.
        assertEquals(Arrays.asList("101", "103"), Arrays.asList(matches.get(0).getPk_id(), matches.get(1).getPk_id()));
        // Both pieces must appear somewhere in the Tracker log, not necessarily in the same line.
        assertTrue(tracked("category=Premier League") && tracked("action=Match List"));
    }

    @Test
    public void matchListShowsTeamsScoreLeagueAndChannels() throws Exception {
        MatchList list = matchList(true);
        assertEquals("Premier League", text(list.findViewById(android.R.id.content), R.id.matchname));
        assertEquals(View.GONE, list.findViewById(R.id.noMatch).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recycle);
        // Row 0 is Chelsea against Arsenal, match 101, which has both a status and a result.
        View chelsea = row(rows, 0);
        // status set and result in: the score and the status.
        assertEquals(Arrays.asList("Premier League", "Chelsea", "2-1", "Live", "Arsenal", "Sports One", "Goal TV"), texts(chelsea));
        // One child per channel name, so two channels give two children.
        assertEquals(2, ((LinearLayout) chelsea.findViewById(R.id.image_container)).getChildCount());
        // A match without channels gets the placeholder text in its container instead of channel
        // views.
        assertEquals(Arrays.asList("Stream will be added 1 hour before."), texts(row(rows, 1).findViewById(R.id.image_container)));
    }

    @Test
    public void emptyMatchListShowsTheNoMatchText() throws Exception {
        home();
        // Opens the list directly with an empty extra, so no home tap or ad gate is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchList.class).putExtra("list", new ArrayList<Match>());
        MatchList list = open(MatchList.class, intent);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noMatch).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycle).getVisibility());
    }

    @Test
    public void matchRowShowsKickoffScoreOrStatusByStatusAndResult() throws Exception {
        JsonObject liverpool = server.data.getAsJsonArray("matches").get(2).getAsJsonObject();
        // Match index 2 (Liverpool) gets an empty status while keeping its result.
        liverpool.addProperty("status", "");
        // Indexes 1 to 3 all get the Premier League series. Index 3 then loses it again on the
        // next line, so the order of these two steps matters.
        for (int i = 1; i < 4; i++) {
            server.data.getAsJsonArray("matches").get(i).getAsJsonObject().addProperty("series_type", "Premier League");
        }
        server.data.getAsJsonArray("matches").get(3).getAsJsonObject().remove("series_type");
        MainActivity home = home();
        // Groups 0 and 1 of the adapter's map are joined into one list. Rows 1 to 3 of that list
        // are expected to be the matches edited above.
        List<Match> all = new ArrayList<>(((SeriesAdapter) ((RecyclerView) home.findViewById(R.id.recycle)).getAdapter()).map.get(0));
        all.addAll(((SeriesAdapter) ((RecyclerView) home.findViewById(R.id.recycle)).getAdapter()).map.get(1));
        MatchList list = open(MatchList.class, new Intent(home, MatchList.class).putExtra("list", (Serializable) all));
        RecyclerView rows = list.findViewById(R.id.recycle);
        // no status, result "N": the kickoff time alone.
        assertEquals(Arrays.asList("Premier League", "Real Madrid", "21:00", "Sevilla"), texts(row(rows, 1)).subList(0, 4));
        // no status, result in: score with an empty status.
        assertEquals(Arrays.asList("Premier League", "Liverpool", "3-0", "", "Everton"), texts(row(rows, 2)).subList(0, 5));
        // status set, result "N": status alone; without a series type the league strip hides.
        assertEquals(Arrays.asList("Juventus", "Postponed", "Roma"), texts(row(rows, 3)).subList(0, 3));
        // Row 3 has no series_type, so its league strip R.id.ll is gone.
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void matchTapOpensMatchInfoWithTvAndMediaTabsBehindTheScheduleAd() throws Exception {
        MatchList list = matchList(true);
        // The second tap passes the schedule screen's ad gate.
        Intent intent = tap(list, row(list.findViewById(R.id.recycle), 0), true);
        assertEquals("101", ((Match) intent.getSerializableExtra("match")).getPk_id());
        assertTrue(tracked("category=Chelsea vs Arsenal") && tracked("action=Match info"));
        MatchInfoActivity info = open(MatchInfoActivity.class, intent);
        Toolbar toolbar = info.findViewById(R.id.toolbar);
        assertEquals("Match Info", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        TabLayout tabs = info.findViewById(R.id.tabs);
        // Tab titles live in custom views, so the first text of each view is read.
        assertEquals(Arrays.asList("TV", "MEDIA"), Arrays.asList(texts(tabs.getTabAt(0).getCustomView()).get(0), texts(tabs.getTabAt(1).getCustomView()).get(0)));
    }

    @Test
    public void tvTabShowsTeamsScoreStatusAndChannelsOrTheNoChannelImage() throws Exception {
        MatchInfoActivity info = matchInfo(0, true);
        View tv = page(info, TVFragment.class);
        // The team texts carry a trailing or leading space, so the exact strings are compared.
        assertEquals(Arrays.asList("Chelsea ", " Arsenal", "2-1", "Live"), Arrays.asList(text(tv, R.id.teamA), text(tv, R.id.teamB), text(tv, R.id.score), text(tv, R.id.time)));
        RecyclerView channels = tv.findViewById(R.id.recycle);
        assertEquals("Goal TV", text(row(channels, 1), R.id.channel_name));
        assertEquals(View.GONE, tv.findViewById(R.id.no_channel).getVisibility());

        // Match 1 has no channels: the no-channel image shows and the list hides.
        tv = page(matchInfo(1, true), TVFragment.class);
        assertEquals(View.VISIBLE, tv.findViewById(R.id.no_channel).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.recycle).getVisibility());

        // Rotated, the restored TV tab shows the match again.
        ActivityController<MatchInfoActivity> rotated = Robolectric.buildActivity(MatchInfoActivity.class, info.getIntent()).setup();
        // The activity is recreated from the same intent. The TV tab restored afterwards must
        // still show match 101 and its channels.
        rotated.recreate();
        tv = page(rotated.get(), TVFragment.class);
        assertEquals("Chelsea ", text(tv, R.id.teamA));
        assertEquals("Goal TV", text(row(tv.findViewById(R.id.recycle), 1), R.id.channel_name));
    }

    @Test
    public void anEmptyAdsAnswerStillOpensTheLeaguesMatchesChannelsAndPlayer() throws Exception {
        // An empty "ads" array must not block any tap along the route.
        server.data.add("ads", new JsonArray());
        MatchInfoActivity info = matchInfo(0, true);
        RecyclerView posts = page(info, TweetFragment.class).findViewById(R.id.recycle);
        // Posts arrive asynchronously, so the test waits until the list gets an adapter.
        waitFor(() -> posts.getAdapter() != null);
        assertEquals("Football Daily", texts(row(posts, 0)).get(0));
        View sportsOne = row(page(info, TVFragment.class).findViewById(R.id.recycle), 0);
        // Set before the tap so the built-in player path is taken and no choice dialog is offered.
        MyApplication.selectedPlayer = "exoplayer";
        Player player = open(Player.class, tap(info, sportsOne, true));
        // The player fetches the stream path from the local server.
        waitFor(() -> server.requests.contains("/stream/sports-one.m3u8"));
        assertEquals("Sports One", player.getIntent().getStringExtra("channel"));
    }

    @Test
    public void playButtonAndAFirstChannelTapOfferThePlayersAndKeepTheChoice() throws Exception {
        MatchInfoActivity info = matchInfo(0, true);
        // The first channel tap, with the choice dialog still to be shown, starts no screen.
        row(page(info, TVFragment.class).findViewById(R.id.recycle), 0).performClick();
        idle();
        assertNull(next(info));
        // The dialog is looked up by an empty tag.
        DialogFragment choice = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(choice instanceof PlayerSelectionDialog);
        // It is dismissed here so the play button can show it again.
        choice.dismiss();
        idle();

        info.findViewById(R.id.play).performClick();
        idle();
        choice = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) choice.getDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("webplayer", MyApplication.selectedPlayer);
        // Picking an item removes the dialog.
        assertNull(info.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void channelTapPlaysInTheChosenPlayerOrOffersToInstallIt() throws Exception {
        MatchInfoActivity info = matchInfo(0, true);
        View sportsOne = row(page(info, TVFragment.class).findViewById(R.id.recycle), 0);
        MyApplication.selectedPlayer = "exoplayer";
        Intent player = tap(info, sportsOne, true);
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertEquals("Sports One", player.getStringExtra("channel"));
        // The "url" extra must equal the served http_stream of match 0's first channel.
        assertEquals(server.data.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonArray("channels").get(0).getAsJsonObject().get("http_stream").getAsString(), player.getStringExtra("url"));

        MyApplication.selectedPlayer = "mxplayer";
        // MX Player is not installed under Robolectric, so the tap shows the install dialog
        // instead of starting a screen.
        sportsOne.performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("MX Player is not installed. Click the button below to download it or choose some other player"));
        // The negative button starts the market intent for MX Player's package.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Registers the cast app's package info, so the webplayer path finds it installed and
        // hands the stream to it.
        PackageInfo cast = new PackageInfo();
        cast.packageName = "com.instantbits.cast.webvideo";
        cast.applicationInfo = new ApplicationInfo();
        cast.applicationInfo.packageName = cast.packageName;
        shadowOf(info.getPackageManager()).installPackage(cast);
        MyApplication.selectedPlayer = "webplayer";
        sportsOne.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.instantbits.cast.webvideo", web.getPackage());
        // The web player gets the same stream URL as the built-in player.
        assertEquals(player.getStringExtra("url"), web.getDataString());
    }

    @Test
    public void mediaTabShowsThePostsAndTheirLinkBehindTheFavoriteAd() throws Exception {
        MatchInfoActivity info = matchInfo(0, true);
        View media = page(info, TweetFragment.class);
        // The teams line is built as "#Chelsea # Arsenal", with a space after the second "#".
        assertEquals("#Chelsea # Arsenal", text(media, R.id.teams));
        RecyclerView posts = media.findViewById(R.id.recycle);
        waitFor(() -> posts.getAdapter() != null);
        View post = row(posts, 0);
        // The link points at the local server's port, so the exact string depends on the server.
        String url = "http://127.0.0.1:" + server.getPort() + "/video/derby";
        assertEquals(Arrays.asList("Football Daily", "@footballdaily", "#Chelsea #Arsenal", "What a finish in the derby! pic.example/derby", url), texts(post));
        // Posts are requested for match 101 by its pk_id.
        assertTrue(server.requests.contains("/api/tweets?pk_id=101"));

        post.findViewById(R.id.description).performClick();
        // With the favorite ad gate on, no leave-app dialog shows on the click itself.
        assertFalse(dialog() instanceof AlertDialog && dialog().isShowing());
        idle();
        // After idle() the dialog asking to leave the app shows.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("You are now leaving Fotscore"));
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // The negative button opens the link with ACTION_VIEW.
        Intent video = next(info);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(url, video.getDataString());
    }

    @Test
    public void mediaTabShowsTheServersTextForAMatchWithoutPosts() throws Exception {
        View media = page(matchInfo(1, true), TweetFragment.class);
        // The empty-state text comes from the server, so the test waits for that exact string.
        waitFor(() -> text(media, R.id.noMatch).equals("No posts for this match yet."));
        assertEquals(View.GONE, media.findViewById(R.id.recycle).getVisibility());
    }

    @Test
    public void withEveryAdGateOffEachTapOpensTheNextScreenAtOnce() throws Exception {
        // All four screens' ad options are set to "0" before any screen loads.
        JsonObject options = data("ad_options");
        for (String screen : new String[]{"main_screen", "schedule_screen", "categories_screen", "favorite_screen"}) {
            options.addProperty(screen, "0");
        }
        // With adShown false, tap expects each screen to start straight after the click, with no
        // idle().
        MatchInfoActivity info = matchInfo(0, false);
        MyApplication.selectedPlayer = "exoplayer";
        tap(info, row(page(info, TVFragment.class).findViewById(R.id.recycle), 0), false);
        RecyclerView posts = page(info, TweetFragment.class).findViewById(R.id.recycle);
        waitFor(() -> posts.getAdapter() != null);
        row(posts, 0).findViewById(R.id.description).performClick();
        // With no ad gate, the leave-app dialog shows right after the click.
        assertTrue(dialog().isShowing());
    }
}
