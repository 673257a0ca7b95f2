package com.app.mlounge;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.app.mlounge.databinding.ActivityMainBinding;
import com.app.mlounge.models.VersionInfo;
import com.app.mlounge.ui.changelog.ChangelogDialogFragment;
import com.app.mlounge.ui.livetv.LiveTvFragment;

/**
 * The main screen: a drawer whose items show their screens in the content area under the
 * toolbar. It also shows the update or changelog dialog that App found at launch.
 */
public class MainActivity extends AppCompatActivity {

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
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

        if (savedInstanceState == null) {
            binding.navView.getMenu().performIdentifierAction(R.id.nav_live_tv, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPendingVersionDialog();
    }

    /** Shows what App's version check left pending, once. */
    private void showPendingVersionDialog() {
        App app = App.getInstance();
        VersionInfo changelog = app.getPendingChangelog();
        if (changelog != null) {
            app.clearPendingChangelog();
            ChangelogDialogFragment.newInstance(changelog).show(getSupportFragmentManager(), "changelog");
        }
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
        } else {
            return false;
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showScreen(Fragment fragment, MenuItem item) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_content_main, fragment)
                .commit();
        item.setChecked(true);
        setTitle(item.getTitle());
    }
}
