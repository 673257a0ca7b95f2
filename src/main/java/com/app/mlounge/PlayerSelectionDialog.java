/*
 * Builds a modal player picker whose list always has five rows: a built-in player first, then four
 * external players whose installed state comes from PackageManager lookups. onCreateDialog
 * inflates the layout and calls setupPlayersList, which fills the players field through
 * getAvailablePlayers and attaches a PlayerAdapter that greys out rows that can't be used. A
 * usable row can be chosen by touch or by D-pad center/Enter; in each case the static listener, if
 * set, receives the PlayerOption and the dialog is dismissed. The Cancel button only dismisses.
 */
package com.app.mlounge;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PlayerSelectionDialog extends DialogFragment {
    /**
     * Static, so one listener is shared by every instance of this dialog, and a later setter call
     * replaces it for all of them.
     */
    private static PlayerSelectionListener listener;
    /**
     * Filled in setupPlayersList and indexed by the list position in the click and key handlers,
     * so it must keep the same order as the adapter's items.
     */
    private List<PlayerOption> players;

    public static PlayerSelectionDialog newInstance() {
        return new PlayerSelectionDialog();
    }

    public void setPlayerSelectionListener(PlayerSelectionListener listener) {
        // Writes the static field, so the listener outlives this instance until it is replaced.
        PlayerSelectionDialog.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // There is no parent yet because the dialog window doesn't exist, so the root is null and
        // the layout is attached later by builder.setView.
        View view = inflater.inflate(R.layout.dialog_player_selection, null);

        setupPlayersList(view);

        Button cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(v -> dismiss());

        builder.setView(view);
        return builder.create();
    }

    private void setupPlayersList(View view) {
        ListView playersList = view.findViewById(R.id.players_list);

        // Two installed-state lookups per package run on the UI thread here, every time the dialog
        // is created.
        players = getAvailablePlayers();

        // Set a custom adapter that properly handles focus and navigation
        PlayerAdapter adapter = new PlayerAdapter(requireContext(), players);

        playersList.setAdapter(adapter);

        // The list takes focus so that D-pad and Enter keys reach the key listener below without a
        // prior touch.
        playersList.setFocusable(true);
        playersList.requestFocus();

        // Handle direct list item clicks
        playersList.setOnItemClickListener((parent, itemView, position, id) -> {
            PlayerOption player = players.get(position);
            // Rows that are neither installed nor internal are ignored, so a click on one leaves
            // the dialog open.
            if (!player.isInstalled && !player.isInternalPlayer) {
                // Don't do anything for non-selectable items
                return;
            }
            if (listener != null) {
                listener.onPlayerSelected(player);
            }
            dismiss();
        });

        // Also handle key events properly
        playersList.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one press fires once rather than again on ACTION_UP.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                int position = playersList.getSelectedItemPosition();
                // getSelectedItemPosition returns -1 when no row is selected, which this range
                // check rejects.
                if (position >= 0 && position < players.size()) {
                    PlayerOption player = players.get(position);
                    if (player.isInstalled || player.isInternalPlayer) {
                        if (listener != null) {
                            listener.onPlayerSelected(player);
                        }
                        dismiss();
                        return true;
                    }
                }
            }
            // Other keys, such as up and down, are not consumed, so ListView still moves the
            // selection.
            return false;
        });

        Button cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    private List<PlayerOption> getAvailablePlayers() {
        List<PlayerOption> playerList = new ArrayList<>();
        PackageManager pm = requireContext().getPackageManager();

        // Debug: Log the number of installed apps
        Log.d("PlayerSelection", "=== Total apps installed: " + pm.getInstalledApplications(0).size() + " ===");

        // Direct check for the known player packages
        Log.d("PlayerSelection", "=== Direct package checks ===");
        // This loop only writes to the log and has no effect on the returned list.
        String[] knownPlayerPackages = {
                "com.mxtech.dvdeplayer.ad",
                "com.mxtech.videoplayer.ad",
                "com.mxtech.videoplayer",
                "org.videolan.vlc",
                "com.brouken.player"
        };

        for (String packageName : knownPlayerPackages) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                String appName = pm.getApplicationLabel(appInfo).toString();
                Log.d("PlayerSelection", "✓ FOUND: " + packageName + " (" + appName + ")");
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("PlayerSelection", "✗ NOT FOUND: " + packageName);
            }
        }
        Log.d("PlayerSelection", "=== End direct checks ===");

        // 1. Internal Player (Always available)
        playerList.add(new PlayerOption("Cinema HQ Player", null,
                android.R.drawable.ic_media_play, true, true));

        // 2. MX Player (Check all possible package names)
        boolean mxInstalled = isPackageInstalled("com.mxtech.dvdeplayer.ad", pm) ||
                isPackageInstalled("com.mxtech.videoplayer.ad", pm) ||
                isPackageInstalled("com.mxtech.videoplayer", pm);
        // The first listed name is checked first for mxInstalled but chosen last here: with none
        // installed, mxInstalled is false and the first name is still stored; with only the third
        // installed, that third name is used.
        String mxPackage = isPackageInstalled("com.mxtech.videoplayer.ad", pm) ? "com.mxtech.videoplayer.ad" :
                (isPackageInstalled("com.mxtech.videoplayer", pm) ? "com.mxtech.videoplayer" : "com.mxtech.dvdeplayer.ad");
        playerList.add(new PlayerOption("MX Player", mxPackage,
                android.R.drawable.ic_media_play, mxInstalled, false));

        // 3. MX Player Pro
        boolean mxProInstalled = isPackageInstalled("com.mxtech.dvdeplayer.pro", pm) ||
                isPackageInstalled("com.mxtech.videoplayer.pro", pm);
        // Prefers the first name when it is installed and otherwise stores the second, even if
        // neither is installed.
        String mxProPackage = isPackageInstalled("com.mxtech.dvdeplayer.pro", pm) ?
                "com.mxtech.dvdeplayer.pro" : "com.mxtech.videoplayer.pro";
        playerList.add(new PlayerOption("MX Player Pro", mxProPackage,
                android.R.drawable.ic_media_play, mxProInstalled, false));

        // 4. VLC Player
        boolean vlcInstalled = isPackageInstalled("org.videolan.vlc", pm);
        playerList.add(new PlayerOption("VLC Player", "org.videolan.vlc",
                android.R.drawable.ic_media_play, vlcInstalled, false));

        // 5. Just Player
        boolean justPlayerInstalled = isPackageInstalled("com.brouken.player", pm);
        playerList.add(new PlayerOption("Just Player", "com.brouken.player",
                android.R.drawable.ic_media_play, justPlayerInstalled, false));

        // The order is fixed: the internal entry is at index 0 and the four external entries
        // follow at 1 to 4.
        return playerList;
    }



    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException, logging each result.
     */
    private boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            Log.d("PlayerSelection", "Package " + packageName + " is INSTALLED");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("PlayerSelection", "Package " + packageName + " is NOT installed");
            return false;
        }
    }


    /**
     * For the internal entry packageName is null, so any code that launches an external app must
     * check isInternalPlayer first.
     */
    public static class PlayerOption {
        public String name;
        public String packageName;
        public int iconRes;
        public boolean isInstalled;
        public boolean isInternalPlayer;

        public PlayerOption(String name, String packageName, int iconRes, boolean isInstalled, boolean isInternalPlayer) {
            this.name = name;
            this.packageName = packageName;
            this.iconRes = iconRes;
            this.isInstalled = isInstalled;
            this.isInternalPlayer = isInternalPlayer;
        }
    }

    public interface PlayerSelectionListener {
        void onPlayerSelected(PlayerOption player);
    }

    /**
     * Inner (non-static) class so that row clicks can call the fragment's dismiss.
     */
    private class PlayerAdapter extends ArrayAdapter<PlayerOption> {
        public PlayerAdapter(Context context, List<PlayerOption> players) {
            // The resource id is 0 because getView below inflates item_player itself.
            super(context, 0, players);
        }

        @Override
        public boolean isEnabled(int position) {
            // A null item, or one neither installed nor internal, counts as disabled, which lets
            // ListView skip the row during selection.
            PlayerOption player = getItem(position);
            return player != null && (player.isInstalled || player.isInternalPlayer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView recycles row views, so every property set below must be set again in both
            // branches, or a grey row could keep the click listener of a usable row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_player, parent, false);
            }

            PlayerOption player = getItem(position);
            if (player != null) {
                ImageView icon = convertView.findViewById(R.id.player_icon);
                TextView name = convertView.findViewById(R.id.player_name);
                TextView status = convertView.findViewById(R.id.player_status);

                icon.setImageResource(player.iconRes);
                name.setText(player.name);

                // Check if player is usable (installed OR internal player)
                boolean canUse = player.isInstalled || player.isInternalPlayer;

                // Set status text based on player type
                if (player.isInternalPlayer) {
                    status.setText("Built-in player");
                    status.setTextColor(0xFF4CAF50); // Green for built-in
                } else if (player.isInstalled) {
                    status.setText("Installed");
                    status.setTextColor(0xFF4CAF50); // Green
                } else {
                    status.setText("Not installed");
                    status.setTextColor(0xFFAAAAAA); // Gray
                }

                // Set enabled state
                convertView.setEnabled(canUse);
                // Unusable rows are drawn at half opacity; 1.0 must be restored when a recycled
                // grey view is reused for a usable row.
                convertView.setAlpha(canUse ? 1.0f : 0.5f);

                // Handle click - only if can use
                if (canUse) {
                    // Performs the same selection as the list's item click listener, so a tap on
                    // this view sends the listener this row's player and dismisses the dialog.
                    convertView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onPlayerSelected(player);
                        }
                        dismiss();
                    });
                } else {
                    // Clears any listener left from an earlier use of this recycled view.
                    convertView.setOnClickListener(null);
                    convertView.setClickable(false);
                }
            }

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false tells ListView that enabled state varies by row, so it consults
            // isEnabled for each position.
            return false; // Some items are disabled
        }
    }
}
