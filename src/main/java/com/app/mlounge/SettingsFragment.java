/*
 * Presents the visibility and PIN settings and stores them in one private SharedPreferences file.
 * Static readers let other screens check those values with only a Context. onCreateView loads each
 * control's state before it attaches that control's listener, and each listener then stores its
 * new value at once with apply(). Every PIN action goes through PinDialog: set saves the new PIN
 * directly, while change, remove and disabling the requirement first check the stored PIN. After
 * any PIN write, updatePinStatus refreshes the status text and the button visibility.
 */
package com.app.mlounge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.app.mlounge.databinding.FragmentSettingsBinding;

/**
 * Settings: which drawer sections show, whether adult rows show in Watchlist and History, the
 * adult section's PIN, and the Renmetra switch. The values live in the "settings_prefs" file, so
 * the static helpers answer other screens with only a Context. Everything shows until turned off;
 * no PIN is set at first.
 */
public class SettingsFragment extends Fragment {
    private static final String TAG = "SettingsFragment";
    private static final String PREFS_NAME = "settings_prefs";
    private static final String KEY_SHOW_ADULT_IN_LISTS = "show_adult_in_lists";
    /**
     * Kept apart from the PIN itself, so disabling the requirement keeps the PIN, and removing the
     * PIN leaves this flag as it was.
     */
    private static final String KEY_DISABLE_PIN = "disable_pin_requirement";
    /**
     * Absent means no PIN is set. When present it holds the four-digit string that PinDialog
     * returned.
     */
    private static final String KEY_PIN = "adult_pin";

    /**
     * The drawer items Settings can hide, in the order of DRAWER_KEYS and of the switches in
     * setupDrawerSwitches.
     */
    public static final int[] DRAWER_ITEMS = {
            R.id.nav_movies, R.id.nav_tv_shows, R.id.nav_anime, R.id.nav_live_tv,
            R.id.nav_adult_xxx, R.id.nav_favorites, R.id.nav_watched
    };
    /**
     * Matched to DRAWER_ITEMS by index, so both arrays must keep the same length and order. A key
     * that was never written reads as true.
     */
    private static final String[] DRAWER_KEYS = {
            "show_movies", "show_tv_shows", "show_anime", "show_live_tv",
            "show_adult_xxx", "show_favorites", "show_watched"
    };

    private FragmentSettingsBinding binding;
    /**
     * Assigned in onCreateView before any listener that uses it can run.
     */
    private SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False hides the adult sections of Watchlist and History.
     */
    public static boolean shouldShowAdultInLists(Context context) {
        return getPrefs(context).getBoolean(KEY_SHOW_ADULT_IN_LISTS, true);
    }

    /**
     * Whether the drawer shows navId; items Settings does not manage always show.
     */
    public static boolean isDrawerItemShown(Context context, int navId) {
        // A linear scan that maps an id to its key. For example, R.id.nav_anime is at index 2 and
        // reads show_anime.
        for (int i = 0; i < DRAWER_ITEMS.length; i++) {
            if (DRAWER_ITEMS[i] == navId) {
                return getPrefs(context).getBoolean(DRAWER_KEYS[i], true);
            }
        }
        return true;
    }

    /**
     * True when a PIN is set and its requirement is not disabled; the adult section then opens
     * only after the PIN is entered.
     */
    public static boolean isPinRequired(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Both parts are needed. With no stored PIN the section stays open whatever the flag says,
        // and with a PIN the flag alone decides.
        return prefs.getString(KEY_PIN, null) != null && !prefs.getBoolean(KEY_DISABLE_PIN, false);
    }

    public static boolean isPinCorrect(Context context, String pin) {
        // Called on the entered pin, so a missing stored PIN gives false instead of throwing. pin
        // itself must be non-null; PinDialog always passes four digits.
        return pin.equals(getPrefs(context).getString(KEY_PIN, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        prefs = getPrefs(requireContext());

        setupDrawerSwitches();

        // Each control is checked before its listener is attached, so restoring the saved state
        // writes nothing. For the disable switch below, this order also keeps a PIN prompt from
        // opening on load.
        binding.cbShowAdultInLists.setChecked(shouldShowAdultInLists(requireContext()));
        binding.cbShowAdultInLists.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean(KEY_SHOW_ADULT_IN_LISTS, checked).apply());

        binding.cbDisablePinRequirement.setChecked(prefs.getBoolean(KEY_DISABLE_PIN, false));
        binding.cbDisablePinRequirement.setOnCheckedChangeListener((button, checked) -> onDisablePinChanged(checked));

        binding.btnSetPin.setOnClickListener(v -> setPin());
        binding.btnChangePin.setOnClickListener(v -> changePin());
        binding.btnRemovePin.setOnClickListener(v -> removePin());
        // Run once here so the buttons match the stored PIN before the view appears.
        updatePinStatus();

        // Renmetra's state is kept by App, not in settings_prefs; this switch only mirrors and
        // toggles it.
        binding.switchRenmetra.setChecked(App.getInstance().isRenmetraEnabled());
        binding.switchRenmetra.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                App.getInstance().enableRenmetra();
            } else {
                App.getInstance().disableRenmetra();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that PIN callbacks finishing after the view is gone find null.
        // uncheckDisablePin and updatePinStatus both check for it.
        binding = null;
    }

    /**
     * Each switch stores its flag and has the main screen update its drawer at once.
     */
    private void setupDrawerSwitches() {
        // Listed in the same order as DRAWER_KEYS and DRAWER_ITEMS, so index i ties together a
        // switch, its key and its drawer item.
        SwitchCompat[] switches = {
                binding.cbShowMovies, binding.cbShowTvShows, binding.cbShowAnime, binding.cbShowLiveTv,
                binding.cbShowAdultXxx, binding.cbShowFavorites, binding.cbShowWatched
        };
        for (int i = 0; i < switches.length; i++) {
            // Copied to a local so each lambda keeps its own key instead of reading the loop
            // index.
            String key = DRAWER_KEYS[i];
            switches[i].setChecked(prefs.getBoolean(key, true));
            switches[i].setOnCheckedChangeListener((button, checked) -> {
                prefs.edit().putBoolean(key, checked).apply();
                // Only a MainActivity host is told to refresh; under any other host the flag is
                // still stored.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateDrawerItems();
                }
            });
        }
    }

    /**
     * Turning the requirement off needs the PIN when one is set, so the switch is no way around
     * it; a wrong PIN or Cancel turns the switch back on.
     */
    private void onDisablePinChanged(boolean disabled) {
        // Turning the requirement back on, or toggling it while no PIN is set, is stored at once
        // with no prompt.
        if (!disabled || prefs.getString(KEY_PIN, null) == null) {
            prefs.edit().putBoolean(KEY_DISABLE_PIN, disabled).apply();
            return;
        }
        Context context = requireContext();
        // Nothing is written yet: the switch already shows checked while the prompt is open, and
        // only a correct PIN stores true.
        PinDialog.show(context, "Enter PIN", "Enter your PIN to turn off the PIN requirement", pin -> {
            if (isPinCorrect(context, pin)) {
                prefs.edit().putBoolean(KEY_DISABLE_PIN, true).apply();
            } else {
                Toast.makeText(context, "Wrong PIN", Toast.LENGTH_SHORT).show();
                // PinDialog dismisses before it calls back, so the cancel listener does not run on
                // a wrong PIN, and the switch must be reset here as well.
                uncheckDisablePin();
            }
        }).setOnCancelListener(dialog -> uncheckDisablePin());
    }

    private void uncheckDisablePin() {
        if (binding != null) {
            // setChecked(false) fires the checked listener, which calls onDisablePinChanged(false)
            // and stores false. The stored value was still false, so nothing changes.
            binding.cbDisablePinRequirement.setChecked(false);
        }
    }

    /**
     * Offered only while no PIN is set; changing one needs the old PIN first.
     */
    private void setPin() {
        Context context = requireContext();
        PinDialog.show(context, "Set PIN", "Choose a 4-digit PIN for the adult section",
                pin -> savePin(context, pin, "PIN set"));
    }

    private void changePin() {
        Context context = requireContext();
        // Two prompts run in sequence. The second opens from the first's callback, after the first
        // has been dismissed, and the new PIN is saved without being entered a second time.
        PinDialog.show(context, "Change PIN", "Enter your current PIN", oldPin -> {
            if (!isPinCorrect(context, oldPin)) {
                Toast.makeText(context, "Wrong PIN", Toast.LENGTH_SHORT).show();
                return;
            }
            PinDialog.show(context, "Change PIN", "Enter the new 4-digit PIN",
                    newPin -> savePin(context, newPin, "PIN changed"));
        });
    }

    private void removePin() {
        Context context = requireContext();
        PinDialog.show(context, "Remove PIN", "Enter your current PIN", pin -> {
            if (!isPinCorrect(context, pin)) {
                Toast.makeText(context, "Wrong PIN", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the PIN is deleted and the disable flag is left as it was. isPinRequired then
            // returns false because no PIN is stored.
            prefs.edit().remove(KEY_PIN).apply();
            Log.d(TAG, "PIN removed");
            updatePinStatus();
            Toast.makeText(context, "PIN removed", Toast.LENGTH_SHORT).show();
        });
    }

    private void savePin(Context context, String pin, String message) {
        // apply() updates the in-memory preferences at once, so updatePinStatus right after this
        // reads the new PIN.
        prefs.edit().putString(KEY_PIN, pin).apply();
        Log.d(TAG, message);
        updatePinStatus();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows whether a PIN is set, with Set offered only without one and Change and Remove only
     * with one.
     */
    private void updatePinStatus() {
        // A PIN callback can arrive after onDestroyView. The PIN is still saved, but there is no
        // view to refresh.
        if (binding == null) {
            return;
        }
        boolean hasPin = prefs.getString(KEY_PIN, null) != null;
        binding.tvPinStatus.setText(hasPin ? "PIN is set" : "No PIN set");
        binding.btnSetPin.setVisibility(hasPin ? View.GONE : View.VISIBLE);
        binding.btnChangePin.setVisibility(hasPin ? View.VISIBLE : View.GONE);
        binding.btnRemovePin.setVisibility(hasPin ? View.VISIBLE : View.GONE);
    }
}
