package com.valbetor.livefootballtvfreestreaming.config;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user choose the player for the channels' streams. The choice is kept in
 * MyApplication.selectedPlayer, which ChannelAdapter reads on each channel tap.
 */
public class PlayerSelectionDialog extends DialogFragment {

    static final String[] NAMES = {"Built-in Player", "MX Player", "Web Video Cast", "Wuffy Player"};
    static final String[] PLAYERS = {"exoplayer", "mxplayer", "webplayer", "wuffyplayer"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Select Player")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.selectedPlayer = PLAYERS[which];
                        dismiss();
                    }
                })
                .create();
    }
}
