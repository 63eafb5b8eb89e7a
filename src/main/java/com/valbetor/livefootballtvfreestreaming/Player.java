/*
 * Plays an HLS stream whose URL comes from the intent extra "url" in an ExoPlayer view that can
 * move between the activity layout and a full-screen dialog. onCreate starts loading an
 * interstitial. If the ad is already loaded and the remote options ask for it before playback, the
 * ad is shown and playback starts in onAdClosed; otherwise it starts at once. startPlayer always
 * releases the previous player before building a new one. releasePlayer and updateStartPosition
 * copy the window, position and play flag into fields, so the next build or onSaveInstanceState
 * resumes from there. The API level decides whether the player is released in onPause or onStop,
 * and onResume rebuilds it to match.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valbetor.livefootballtvfreestreaming.config.MyApplication;
import com.valbetor.livefootballtvfreestreaming.model.Ads;
import com.valbetor.livefootballtvfreestreaming.model.AdsOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class Player extends AppCompatActivity {

    MyApplication myApplication;
    private InterstitialAd mInterstitialAd;
    private Bundle mBundle;
    private AdView mAdView;
    /**
     * Both references are read from MainActivity's static fields when this activity object is
     * constructed, before onCreate runs.
     */
    AdsOptions adsOptions = MainActivity.adsOptions;
    List<Ads> adsList = MainActivity.adsList;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Passed to setPlayWhenReady on every build; releasePlayer refreshes it from the outgoing
     * player, so a rebuilt player keeps the play or pause state the user left.
     */
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private boolean playWhenReady;
    /**
     * The resume point. startPlayer seeks only when currentWindow differs from C.INDEX_UNSET;
     * onCreate sets it to 0, so a fresh start seeks to window 0, position 0.
     */
    private int currentWindow;
    private long playbackPosition;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate; the
     * full-screen flag and source use literal keys instead.
     */
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private Toolbar mToolbar;
    private Timeline.Window window;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private Dialog mFullScreenDialog;
    /**
     * True while playerView is attached to mFullScreenDialog rather than the root layout; it is
     * saved and restored with the instance state.
     */
    private boolean mIsExoPlayerFullscreen;
    private int mCurrentSource;
    private ProgressBar progressBar;
    /**
     * Compared by reference in onTracksChanged, so the unsupported-track check runs once per new
     * track group array; startPlayer resets it to null for each new player.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private FrameLayout mFrameLayout;
    private String mChannelUrl;
    private String mChannelName;
    private int mId;
    private Tracker mTracker;
    String Name_Screen = "Player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Initializes the Mobile Ads SDK with the app id from resources before the first
        // interstitial is created.
        MobileAds.initialize(this, getApplicationContext().getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(Player.this);
        // Index 1 of adsList holds the interstitial unit code. A list without it, or a null or
        // empty code, falls back to the unit id from resources.
        if (adsList == null || adsList.size() < 2 || adsList.get(1).getCode() == null || adsList.get(1).getCode().equals("")) {
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_full_screen));
        } else {
            mInterstitialAd.setAdUnitId(adsList.get(1).getCode());
        }
        // The load runs asynchronously, so the isLoaded check further down is true only if this
        // load has already finished.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Obtain the shared Tracker instance.

        myApplication = (MyApplication) getApplicationContext();
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Log.e("Setting screen name:", Name_Screen);
        // Sends the screen name with a "Screen~ -> " prefix, so reports show "Screen~ -> Player".
        mTracker.setScreenName("Screen~ -> " + Name_Screen);

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mBundle = getIntent().getExtras();

        // Saved instance state
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
            // mCurrentSource starts at 1 and is only saved and restored in this class.
            mCurrentSource = 1;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
            mIsExoPlayerFullscreen = savedInstanceState.getBoolean("IsPlayerFullscreen");
            mCurrentSource = savedInstanceState.getInt("CurrentSource");
        }
        // A fresh start plays at once; a restored one keeps the saved play or pause choice.
        shouldAutoPlay = playWhenReady;
        bandwidthMeter = new DefaultBandwidthMeter();
        // Every HLS media source built in startPlayer reads its data through this factory, so all
        // requests carry the same user agent.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"));
        window = new Timeline.Window();


        progressBar = findViewById(R.id.progress_bar);


        mToolbar = findViewById(R.id.toolbar_video_payer);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        mFrameLayout = findViewById(R.id.root);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
            // video can use the whole display.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        // Kept in a field because onResume and both onAdClosed listeners rebuild the player from
        // the same URL.
        mChannelUrl = getIntent().getStringExtra("url");

        if (mInterstitialAd.isLoaded()) {

            // The ad is shown before playback only when schedule_screen is non-null, player_screen
            // is "1", the chosen network is "admob" and playerad_position is "0"; every other case
            // starts the player here.
            if ((adsOptions.getSchedule_screen() != null)) {
                if ((adsOptions.getPlayer_screen().equals("1") && (adsOptions.getSelected_playerscreen_ad().equals("admob")) && adsOptions.getPlayerad_position().equals("0"))) {
                    mInterstitialAd.show();
                } else {
                    initializePlayer(mChannelUrl);
                }
            } else {
                initializePlayer(mChannelUrl);
            }
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            initializePlayer(mChannelUrl);
        }
        // The listener is attached after show(), which works because the close event arrives
        // later. onAdClosed starts playback that was held back for the ad and then requests the
        // next ad.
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
                initializePlayer(mChannelUrl);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        Log.d("streamurl", mChannelUrl);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Start the Google Analytics module.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below, onPause released the player, so each resume rebuilds it at the
        // saved position. Above that, the player survives a pause and is rebuilt only when onStop
        // released it, or when onCreate showed the interstitial instead of playing.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M) || (player == null)) {
            initializePlayer(mChannelUrl);
        } else if (mIsExoPlayerFullscreen) {
            // The player was kept, but onPause dismissed the full-screen dialog that holds it.
            mFullScreenDialog.show();
        }
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This only ever enters full screen. Returning to the earlier configuration does not move
        // the view back; only the dialog's back press does.
        if (!mIsExoPlayerFullscreen) openFullscreenDialog();
    }

    /**
     * Every playback start goes through this wrapper to startPlayer.
     */
    private void initializePlayer(String episodeUrl) {
        startPlayer(episodeUrl);
    }

    private void startPlayer(String episodeUrl) {

        // View lookup and dialog setup happen once per activity. The player itself is recreated on
        // every call, after the one built before it is released.
        if (playerView == null) {
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();

            initFullscreenDialog();
            initFullscreenButton();

        }

        // Releasing first copies the old player's window, position and play flag into the fields
        // that the seek and setPlayWhenReady below use, so a rebuild continues where the old
        // player stopped.
        releasePlayer();
        ExoTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // A new adaptive track selector is made for each player, and the last-seen tracks are
        // cleared so the unsupported-track warning can fire again for the new player.
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        lastSeenTrackGroupArray = null;


        // The bandwidth meter created in onCreate is reused by every player this activity builds.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        playerView.setPlayer(player);
        player.addListener(new PlayerEventListener());
        player.setPlayWhenReady(shouldAutoPlay);
        MediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(episodeUrl));
        // With a resume point, the player seeks first and prepare is told not to reset the
        // position. Example: a release at window 0 and 42000 ms seeks there, and prepare(source,
        // false, false) keeps it.
        boolean haveResumePosition = currentWindow != C.INDEX_UNSET;
        if (haveResumePosition) player.seekTo(currentWindow, playbackPosition);
        player.prepare(mediaSource, !haveResumePosition, false);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Restores full screen after recreation or a resume, because onPause dismissed the dialog
        // while the flag stayed set.
        if (mIsExoPlayerFullscreen) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenDialog.show();
        }

    }

    /**
     * Nulling player lets onResume detect a released player, and makes a second call do nothing,
     * so onPause and onStop can both reach it safely.
     */
    private void releasePlayer() {
        if (player != null) {
            updateStartPosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23, release happens on pause. Newer versions release in onStop, because an
        // activity there can stay visible while paused, for example in multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
        // Only the dialog is dismissed. mIsExoPlayerFullscreen stays set, so onResume shows it
        // again, through startPlayer when the player is rebuilt.
        if (mFullScreenDialog != null)
            mFullScreenDialog.dismiss();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) releasePlayer();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // On back, the interstitial is shown only when it is loaded and the options set
        // playerad_position to "1", the after-playback slot. super.onBackPressed still runs below
        // in every case.
        if (mInterstitialAd.isLoaded()) {
            if ((adsOptions.getSchedule_screen() != null && adsOptions.getPlayer_screen().equals("1") && (adsOptions.getSelected_playerscreen_ad().equals("admob")) && adsOptions.getPlayerad_position().equals("1"))) {
                mInterstitialAd.show();

            }
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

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
                // finishAffinity closes this activity and the activities beneath it in the task
                // that share its affinity.
                finishAffinity();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        super.onBackPressed();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Takes a fresh position from a live player. When the player is already released, the
        // values releasePlayer stored are saved instead.
        updateStartPosition();
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
        outState.putInt(KEY_WINDOW, currentWindow);
        outState.putLong(KEY_POSITION, playbackPosition);
        outState.putBoolean("IsPlayerFullscreen", mIsExoPlayerFullscreen);
        outState.putInt("CurrentSource", mCurrentSource);
        super.onSaveInstanceState(outState);
    }

    /**
     * When player is null, the first read throws and the catch leaves all three fields unchanged,
     * which keeps the values from the last release.
     */
    private void updateStartPosition() {
        try {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
        } catch (NullPointerException nullPointer) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the same interstitial and finishing logic as the
            // back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    private void initFullscreenDialog() {
        // Back inside the dialog first moves playerView back to the layout and clears the flag,
        // then lets the dialog's default handling run.
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mIsExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    private void openFullscreenDialog() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsExoPlayerFullscreen = true;
        mFullScreenDialog.show();
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void closeFullscreenDialog() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.root)).addView(playerView);
        mIsExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        // Outside full screen the video fills the layout and may be cropped; the dialog uses FIT
        // and shows the whole frame.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    private void initFullscreenButton() {
        // Both views are looked up inside the PlayerControlView with id exo_controller, which
        // belongs to the player view's layout.
        PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);

    }

    /**
     * Reacts to events from each player that startPlayer builds. It shows the progress bar while
     * loading and warns once per track set when video tracks cannot be played.
     */
    private class PlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // IDLE and BUFFERING show the spinner; READY and ENDED hide it; any other state leaves
            // it as it is.
            switch (playbackState) {
                case com.google.android.exoplayer2.Player.STATE_IDLE:
                case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case com.google.android.exoplayer2.Player.STATE_ENDED:
                    progressBar.setVisibility(View.GONE);
                    break;
                case com.google.android.exoplayer2.Player.STATE_READY:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Any exception from this check, for example trackSelector being null after a release,
            // is caught and dropped, so a failed check only skips the toast.
            try {
                // The same array object means the same tracks were already checked, so the check
                // is skipped.
                if (trackGroups != lastSeenTrackGroupArray) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                            trackSelector.getCurrentMappedTrackInfo();
                    // The toast shows when the stream has video tracks but no renderer can play
                    // any of them.
                    if (mappedTrackInfo != null && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(
                                Player.this, "Error unsupported track", Toast.LENGTH_SHORT)
                                .show();
                    }
                    lastSeenTrackGroupArray = trackGroups;

                }
            } catch (Exception e) {
                e.getMessage();
            }


        }
    }
}
