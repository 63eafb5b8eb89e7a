/*
 * Plays a stream in the Player activity and checks that it requests the stream from the local
 * server and hides its progress bar. It then checks that a configuration change moves the player
 * view out of its root into a full-screen dialog that survives pause and resume. Finally it checks
 * that back finishes the activity.
 */
package com.valbetor.livefootballtvfreestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PlayerTest extends AppTest {

    @Test
    public void playerPlaysTheStreamWithItsControlsGoesFullScreenOnAConfigurationChangeAndLeavesOnBack() throws Exception {
        home();
        // The intent has no component set, because buildActivity targets Player directly.
        Intent intent = new Intent().putExtra("channel", "Sports One")
                .putExtra("url", "http://127.0.0.1:" + server.getPort() + "/stream/sports-one.m3u8");
        ActivityController<Player> controller = Robolectric.buildActivity(Player.class, intent).setup();
        Player player = controller.get();
        waitFor(() -> server.requests.contains("/stream/sports-one.m3u8"));
        waitFor(() -> player.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        PlayerView view = player.findViewById(R.id.player_view);
        // The library's own controller: pause while the stream plays, and the seek bar.
        assertEquals(View.VISIBLE, view.findViewById(R.id.exo_pause).getVisibility());
        assertNotNull(view.findViewById(R.id.exo_progress));
        // A copy of the current configuration is enough to drive the activity's
        // configuration-change path.
        controller.configurationChange(new Configuration(player.getResources().getConfiguration()));
        // Once full screen, the player view has a parent other than R.id.root.
        assertNotSame(player.findViewById(R.id.root), view.getParent());
        assertTrue(dialog().isShowing());
        // Paused and resumed without a stop, the kept player stays in full screen.
        controller.pause().resume();
        assertTrue(dialog().isShowing());

        // Back is expected to finish the activity rather than just leave full screen.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
