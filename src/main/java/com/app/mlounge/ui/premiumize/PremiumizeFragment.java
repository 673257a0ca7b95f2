/*
 * Shows either a login form or the Premiumize account details, switching between the two with
 * showLoggedIn. A key typed into the form goes to the manager for checking, and an accepted reply
 * fills the account panel. A refresh, or opening the screen while already logged in, fills the
 * same panel through loadAccountInfo. The manager is made anew on each view creation and is asked
 * for the login state. Every callback checks binding first, because a reply may arrive after the
 * view has been destroyed.
 */
package com.app.mlounge.ui.premiumize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.mlounge.databinding.FragmentPremiumizeBinding;
import com.app.mlounge.premiumize.PremiumizeManager;
import com.app.mlounge.premiumize.PremiumizeUserInfo;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Premiumize account screen: logging in with an API key (kept by the manager only once the
 * server accepts it), the account's status, customer id, premium end, space and traffic used, and
 * refresh and logout.
 */
public class PremiumizeFragment extends Fragment {
    private static final String TAG = "PremiumizeFragment";
    private static final String SIGN_UP_URL = "https://www.premiumize.me/";

    /**
     * Set in onCreateView and cleared in onDestroyView; every asynchronous callback tests it for
     * null before touching views.
     */
    private FragmentPremiumizeBinding binding;
    private PremiumizeManager manager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPremiumizeBinding.inflate(inflater, container, false);
        manager = new PremiumizeManager(requireContext());

        binding.btnLogin.setOnClickListener(v -> login());
        binding.btnCreateAccount.setOnClickListener(v -> {
            try {
                // Any installed activity that handles ACTION_VIEW for the link can open it; with
                // none, startActivity throws, and the catch shows the address in a toast instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SIGN_UP_URL)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), "No browser found. Open " + SIGN_UP_URL, Toast.LENGTH_LONG).show();
            }
        });
        binding.btnRefreshAccount.setOnClickListener(v -> loadAccountInfo());
        binding.btnLogout.setOnClickListener(v -> {
            // Logout needs no reply from the server, so the login section returns at once.
            manager.logout();
            showLoggedIn(false);
            Toast.makeText(requireContext(), "Logged out of Premiumize", Toast.LENGTH_SHORT).show();
        });

        // The section is chosen before any network reply, so with a stored login the account panel
        // shows whatever the layout holds until loadAccountInfo fills it.
        showLoggedIn(manager.isLoggedIn());
        if (manager.isLoggedIn()) {
            loadAccountInfo();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showLoggedIn(boolean loggedIn) {
        binding.loginSection.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        binding.accountInfoSection.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    private void login() {
        // Surrounding whitespace is trimmed, so a pasted key with stray spaces still works and a
        // field of only spaces counts as empty.
        String apiKey = binding.etApiKey.getText() != null ? binding.etApiKey.getText().toString().trim() : "";
        if (apiKey.isEmpty()) {
            Toast.makeText(requireContext(), "Please enter your API key", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the reply arrives so a second tap cannot start a parallel check; both
        // callbacks enable it again.
        binding.btnLogin.setEnabled(false);
        manager.validateApiKey(apiKey, new PremiumizeManager.ApiKeyCallback() {
            @Override
            public void onSuccess(PremiumizeUserInfo userInfo) {
                // The view may have been destroyed while the key was being checked; the reply is
                // then dropped.
                if (binding == null) {
                    return;
                }
                binding.btnLogin.setEnabled(true);
                // The accepted key is cleared from the field; the switch to the account panel
                // happens inside showAccountInfo.
                binding.etApiKey.setText("");
                showAccountInfo(userInfo);
            }

            @Override
            public void onError(String error) {
                if (binding == null) {
                    return;
                }
                Log.e(TAG, "API key refused: " + error);
                binding.btnLogin.setEnabled(true);
                Toast.makeText(requireContext(), "Login failed: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadAccountInfo() {
        manager.getUserInfo(new PremiumizeManager.UserInfoCallback() {
            @Override
            public void onSuccess(PremiumizeUserInfo userInfo) {
                if (binding != null) {
                    showAccountInfo(userInfo);
                }
            }

            @Override
            public void onError(String error) {
                // A failed refresh keeps the current panel and only reports the error.
                if (binding != null) {
                    Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * premium_until is in Unix seconds; space_used and limit_used are fractions of the allowances.
     */
    private void showAccountInfo(PremiumizeUserInfo userInfo) {
        binding.tvAccountStatus.setText("Status: " + userInfo.getStatus());
        binding.tvCustomerId.setText("Customer ID: " + userInfo.getCustomerId());
        // Seconds are scaled to the milliseconds Date expects; the L suffix keeps the product in
        // long arithmetic, since a current timestamp times 1000 is far past the int range. The
        // date uses the device's default locale and style.
        binding.tvPremiumUntil.setText("Premium until: "
                + DateFormat.getDateInstance().format(new Date(userInfo.getPremiumUntil() * 1000L)));
        // A fraction of 0.253 prints as "Space used: 25.3%"; Locale.US keeps the decimal point a
        // dot whatever the device language.
        binding.tvSpaceUsed.setText(String.format(Locale.US, "Space used: %.1f%%",
                userInfo.getSpaceUsed() * 100));
        binding.tvTrafficUsed.setText(String.format(Locale.US, "Traffic used: %.1f%%",
                userInfo.getLimitUsed() * 100));
        showLoggedIn(true);
    }
}
