/*
 * Hosts a navigation drawer whose items swap fragments into the main content area, and handles the
 * items that act instead of navigating: changelog, restart and share. On first creation it
 * refreshes debrid logins, applies drawer visibility from SettingsFragment and opens the first
 * visible plain item. On every resume it reapplies visibility and shows at most one pending dialog
 * from App. The adult item may be gated by a PIN, in which case the screen changes only from the
 * dialog's callback. Back closes an open drawer before anything else happens.
 */
package com.app.mlounge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.app.mlounge.databinding.ActivityMainBinding;
import com.app.mlounge.models.VersionInfo;
import com.app.mlounge.premiumize.PremiumizeManager;
import com.app.mlounge.realdebrid.RealDebridManager;
import com.app.mlounge.realdebrid.RealDebridTokenResponse;
import com.app.mlounge.ui.adult.AdultFragment;
import com.app.mlounge.ui.anime.AnimeFragment;
import com.app.mlounge.ui.changelog.ChangelogDialogFragment;
import com.app.mlounge.ui.history.HistoryFragment;
import com.app.mlounge.ui.livetv.LiveTvFragment;
import com.app.mlounge.ui.movies.MoviesFragment;
import com.app.mlounge.ui.premiumize.PremiumizeFragment;
import com.app.mlounge.ui.realdebrid.RealDebridFragment;
import com.app.mlounge.ui.tvshows.TvShowsFragment;
import com.app.mlounge.ui.update.UpdateDialogFragment;
import com.app.mlounge.ui.watchlist.WatchlistFragment;

/**
 * The main screen: a drawer whose items show their screens in the content area under the
 * toolbar. It also shows the update or changelog dialog that App found at launch.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarMain.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout,
                binding.appBarMain.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // Draws the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    // Disabling this callback while re-dispatching lets the next handler, or the
                    // default finish, run instead of this one again. It is re-enabled so later
                    // presses still close the drawer first.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment, and opening a section here would replace it.
        if (savedInstanceState == null) {
            refreshDebridLogins();
            // Opens the first section that Settings leaves shown.
            updateDrawerItems();
            Menu menu = binding.navView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                // Items with submenus are group headers, not screens, so they are skipped.
                // performIdentifierAction routes the first visible leaf through
                // onNavigationItemSelected, so it opens exactly as a tap would. When no item is
                // visible, nothing opens.
                if (menu.getItem(i).isVisible() && !menu.getItem(i).hasSubMenu()) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so switches changed in Settings take effect on return.
        updateDrawerItems();
        showPendingVersionDialog();
    }

    /**
     * At start, renews a Real-Debrid token that is about to expire and checks a stored Premiumize
     * key, as the managers' needsTokenRefresh() asks.
     */
    private void refreshDebridLogins() {
        RealDebridManager realDebrid = new RealDebridManager(this);
        // Only a logged-in account is refreshed. The outcome is only logged, so a failed refresh
        // does not hold up startup.
        if (realDebrid.isLoggedIn() && realDebrid.needsTokenRefresh()) {
            realDebrid.refreshAccessToken(new RealDebridManager.TokenCallback() {
                @Override
                public void onSuccess(RealDebridTokenResponse tokenResponse) {
                    Log.d(TAG, "Real-Debrid token refreshed");
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "Real-Debrid token refresh failed: " + error);
                }

                @Override
                public void onPending() {
                }
            });
        }
        PremiumizeManager premiumize = new PremiumizeManager(this);
        if (premiumize.needsTokenRefresh()) {
            // A null callback means the outcome is not observed here.
            premiumize.refreshAccessToken(null);
        }
    }

    /** Shows what App's version check left pending, once. */
    private void showPendingVersionDialog() {
        App app = App.getInstance();
        VersionInfo update = app.getPendingUpdate();
        // The update takes precedence. When both are pending, only the update shows now and the
        // changelog stays pending for a later resume. Clearing before showing keeps each dialog to
        // one appearance.
        if (update != null) {
            app.clearPendingUpdate();
            UpdateDialogFragment.newInstance(update).show(getSupportFragmentManager(), "update");
            return;
        }
        VersionInfo changelog = app.getPendingChangelog();
        if (changelog != null) {
            app.clearPendingChangelog();
            ChangelogDialogFragment.newInstance(changelog).show(getSupportFragmentManager(), "changelog");
        }
    }

    /**
     * The drawer's changelog item: App's pending changelog if any, else the version record App
     * fetched at launch.
     */
    private void showChangelog() {
        App app = App.getInstance();
        VersionInfo info = app.getPendingChangelog();
        // Consuming the pending changelog here means onResume will not show it a second time.
        if (info != null) {
            app.clearPendingChangelog();
        } else {
            info = app.getLatestVersionInfo();
        }
        if (info == null) {
            Toast.makeText(this, "Changelog not available", Toast.LENGTH_SHORT).show();
            return;
        }
        ChangelogDialogFragment.newInstance(info).show(getSupportFragmentManager(), "changelog");
    }

    /** Starts the app again at the launcher screen in a fresh task. */
    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before SplashActivity
        // starts, so nothing from the old session remains beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                + ": movies, TV shows, anime and live TV in one app.");
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }

    /**
     * Shows or hides the drawer items as Settings says; Settings also calls it when a switch
     * changes.
     */
    public void updateDrawerItems() {
        Menu menu = binding.navView.getMenu();
        // Every id in DRAWER_ITEMS must exist in this menu, since findItem's result is used
        // without a check.
        for (int navId : SettingsFragment.DRAWER_ITEMS) {
            menu.findItem(navId).setVisible(SettingsFragment.isDrawerItemShown(this, navId));
        }
    }

    /**
     * The adult section opens only on the right PIN; a wrong one or Cancel leaves the current
     * screen as it is.
     */
    private void askPinForAdult(MenuItem item) {
        PinDialog.show(this, "Enter PIN", "Enter your PIN to open this section", pin -> {
            if (SettingsFragment.isPinCorrect(this, pin)) {
                showScreen(new AdultFragment(), item);
            } else {
                Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The drawer's settings item is passed so the checked item and the title match the
            // shown screen.
            showScreen(new SettingsFragment(), binding.navView.getMenu().findItem(R.id.nav_settings));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_live_tv) {
            showScreen(new LiveTvFragment(), item);
        } else if (id == R.id.nav_movies) {
            showScreen(new MoviesFragment(), item);
        } else if (id == R.id.nav_tv_shows) {
            showScreen(new TvShowsFragment(), item);
        } else if (id == R.id.nav_anime) {
            showScreen(new AnimeFragment(), item);
        } else if (id == R.id.nav_adult_xxx && SettingsFragment.isPinRequired(this)) {
            // Not checked until the PIN is right.
            askPinForAdult(item);
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            // Returning false leaves the drawer's selection unchanged until the PIN has been
            // verified.
            return false;
        } else if (id == R.id.nav_adult_xxx) {
            showScreen(new AdultFragment(), item);
        } else if (id == R.id.nav_favorites) {
            showScreen(new WatchlistFragment(), item);
        } else if (id == R.id.nav_watched) {
            showScreen(new HistoryFragment(), item);
        } else if (id == R.id.nav_real_debrid) {
            showScreen(new RealDebridFragment(), item);
        } else if (id == R.id.nav_premiumize) {
            showScreen(new PremiumizeFragment(), item);
        } else if (id == R.id.nav_settings) {
            showScreen(new SettingsFragment(), item);
        } else if (id == R.id.nav_changelog) {
            showChangelog();
        } else if (id == R.id.nav_restart) {
            restartApp();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else {
            // An unknown id returns false and leaves the drawer open.
            return false;
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showScreen(Fragment fragment, MenuItem item) {
        // replace discards the section shown before, so each navigation builds a fresh fragment
        // and nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_content_main, fragment)
                .commit();
        item.setChecked(true);
        // The toolbar title follows the selected item's title.
        setTitle(item.getTitle());
    }
}
