package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valbetor.livefootballtvfreestreaming.config.MyApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against the API server replacement with its sample data, which
 * each test starts from and may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static ApiServer server;
    static String sample;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            sample = new String(Files.readAllBytes(Paths.get("stubs/server/sample-data.json")), StandardCharsets.UTF_8);
            server = new ApiServer(sample, 0);
            System.setProperty("api.url", server.getBaseUrl());
        }
        server.load(sample);
        server.requests.clear();
        MainActivity.version = null;
        MainActivity.adsList = null;
        MainActivity.adsOptions = null;
        MyApplication.selectedPlayer = "";
    }

    static JsonObject data(String key) {
        return server.data.getAsJsonObject(key);
    }

    static JsonObject version() {
        return server.data.getAsJsonArray("version").get(0).getAsJsonObject();
    }

    /** Runs the main looper, with time for the server's answers, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper, 50 ms on its clock, so that animations and layout passes run too. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks a button of the dialog, whose listener runs on the main looper. */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Launches the home screen and waits until the startup answers are on it. */
    static MainActivity home() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The row at position, scrolled into view. A layout that was requested while the window was
     * laying out stays pending under Robolectric, where a device would lay out on a later frame.
     */
    static View row(RecyclerView list, int position) {
        if (list.hasPendingAdapterUpdates() || list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            list.getRootView().requestLayout();
            idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
