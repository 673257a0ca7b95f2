/*
 * Runs the Real-Debrid login and account screen through three sections, of which showSection keeps
 * exactly one visible: login, waiting for authorisation, and account. startLogin asks the manager
 * for a device code, shows it, and hands the reply to startPolling. startPolling posts a Runnable
 * on the main-thread handler; each poll asks the manager for credentials and then reschedules
 * itself, ends the login with a message, or loads the account. pollTask marks the live poll:
 * stopPolling, endLogin and onDestroyView clear it, and each reply compares it with its own poll
 * before acting.
 */
package com.app.mlounge.ui.realdebrid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.mlounge.databinding.FragmentRealDebridBinding;
import com.app.mlounge.realdebrid.RealDebridAuthResponse;
import com.app.mlounge.realdebrid.RealDebridManager;
import com.app.mlounge.realdebrid.RealDebridTokenResponse;
import com.app.mlounge.realdebrid.RealDebridUserInfo;

/**
 * The Real-Debrid account screen. Logging in uses the device flow: the screen shows the user
 * code, offers the verification page in a browser, and polls for the credentials every interval
 * the server gave until they arrive, an error comes back, the code expires or the user cancels.
 * Once logged in it shows the account and offers refresh and logout.
 */
public class RealDebridFragment extends Fragment {
    private static final String TAG = "RealDebridFragment";
    private static final String SIGN_UP_URL = "https://real-debrid.com/";

    private FragmentRealDebridBinding binding;
    private RealDebridManager manager;
    /**
     * Bound to the main looper, so every poll runs on the UI thread and pollTask is only ever read
     * and written there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scheduled poll of the login in progress; null when none runs. A reply for any other
     * poll is ignored, so Cancel also drops a request still in flight.
     */
    private Runnable pollTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRealDebridBinding.inflate(inflater, container, false);
        manager = new RealDebridManager(requireContext());

        binding.btnLogin.setOnClickListener(v -> startLogin());
        binding.btnCreateAccount.setOnClickListener(v -> openUrl(SIGN_UP_URL));
        binding.btnCancelAuth.setOnClickListener(v -> {
            // Removes the scheduled poll and clears pollTask; a poll request already sent is then
            // ignored when its reply arrives.
            stopPolling();
            showSection(binding.loginSection);
        });
        binding.btnRefreshAccount.setOnClickListener(v -> loadAccountInfo());
        binding.btnLogout.setOnClickListener(v -> {
            manager.logout();
            showSection(binding.loginSection);
            Toast.makeText(requireContext(), "Logged out of Real-Debrid", Toast.LENGTH_SHORT).show();
        });

        // With a stored login the sections stay as the layout sets them until loadAccountInfo
        // answers; its error branch also picks a section.
        if (manager.isLoggedIn()) {
            loadAccountInfo();
        } else {
            showSection(binding.loginSection);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a poll posted to the handler would keep running after the view is gone;
        // the cleared pollTask also silences replies still in flight.
        stopPolling();
        binding = null;
    }

    private void showSection(View section) {
        binding.loginSection.setVisibility(section == binding.loginSection ? View.VISIBLE : View.GONE);
        binding.authPendingSection.setVisibility(section == binding.authPendingSection ? View.VISIBLE : View.GONE);
        binding.accountInfoSection.setVisibility(section == binding.accountInfoSection ? View.VISIBLE : View.GONE);
    }

    private void startLogin() {
        // Enabled again in both callbacks, so only one device-code request runs at a time.
        binding.btnLogin.setEnabled(false);
        manager.startDeviceAuth(new RealDebridManager.AuthCallback() {
            @Override
            public void onSuccess(RealDebridAuthResponse authResponse) {
                if (binding == null) {
                    return;
                }
                binding.btnLogin.setEnabled(true);
                binding.tvUserCode.setText(authResponse.getUserCode());
                // The direct verification link is preferred when the server sends one; otherwise
                // the general verification page is used, where the user enters the shown code.
                String url = authResponse.getDirectVerificationUrl() != null
                        ? authResponse.getDirectVerificationUrl() : authResponse.getVerificationUrl();
                // The listener is replaced on every login, so the button always opens the page for
                // the current code.
                binding.btnOpenBrowser.setOnClickListener(v -> openUrl(url));
                showSection(binding.authPendingSection);
                startPolling(authResponse);
            }

            @Override
            public void onError(String error) {
                if (binding == null) {
                    return;
                }
                binding.btnLogin.setEnabled(true);
                Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Polls every getInterval() seconds; the next poll is scheduled only after a pending reply,
     * and none after getExpiresIn() seconds.
     */
    private void startPolling(RealDebridAuthResponse auth) {
        // Any earlier poll is cancelled first, so two logins never poll at once.
        stopPolling();
        // Example: an interval of 5 and expiresIn of 600 give a request 5000 ms after the code is
        // shown and 5000 ms after each pending reply, with none once 600000 ms of uptime have
        // passed.
        long intervalMs = auth.getInterval() * 1000L;
        // uptimeMillis ignores changes to the wall clock, so the deadline cannot be moved by them;
        // it does not advance during deep sleep.
        long deadline = SystemClock.uptimeMillis() + auth.getExpiresIn() * 1000L;
        pollTask = new Runnable() {
            @Override
            public void run() {
                // Captured so the callbacks compare pollTask with the Runnable that sent this
                // request, not with whatever pollTask holds when they answer.
                Runnable poll = this;
                // Checked before each request, so the last request may start just before the
                // deadline but none after it.
                if (SystemClock.uptimeMillis() >= deadline) {
                    endLogin("The code has expired, please try again");
                    return;
                }
                manager.pollDeviceCredentials(auth.getDeviceCode(), new RealDebridManager.TokenCallback() {
                    @Override
                    public void onSuccess(RealDebridTokenResponse tokenResponse) {
                        // A cancel, an expired code or a newer login has replaced this poll, so
                        // its reply is stale.
                        if (pollTask != poll) {
                            return;
                        }
                        // Cleared so the flow counts as finished and stopPolling has nothing left
                        // to remove.
                        pollTask = null;
                        Log.d(TAG, "Device login complete");
                        loadAccountInfo();
                    }

                    @Override
                    public void onError(String error) {
                        if (pollTask == poll) {
                            endLogin(error);
                        }
                    }

                    @Override
                    public void onPending() {
                        if (pollTask == poll) {
                            // The same Runnable is posted again, so it stays equal to pollTask and
                            // its next reply is still accepted.
                            handler.postDelayed(poll, intervalMs);
                        }
                    }
                });
            }
        };
        // The first request also waits one full interval after the code is shown.
        handler.postDelayed(pollTask, intervalMs);
    }

    private void stopPolling() {
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
    }

    private void endLogin(String error) {
        // Cleared even when the view is gone, so no poll counts as live; nothing is left in the
        // handler because this runs only from a poll or its reply.
        pollTask = null;
        if (binding == null) {
            return;
        }
        showSection(binding.loginSection);
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
    }

    private void loadAccountInfo() {
        manager.getUserInfo(new RealDebridManager.UserInfoCallback() {
            @Override
            public void onSuccess(RealDebridUserInfo userInfo) {
                if (binding == null) {
                    return;
                }
                // Values are shown as the manager returns them; the expiration is not reformatted.
                binding.tvUsername.setText(userInfo.getUsername());
                binding.tvEmail.setText(userInfo.getEmail());
                binding.tvAccountType.setText("Account: " + userInfo.getType());
                binding.tvPoints.setText("Points: " + userInfo.getPoints());
                binding.tvExpiration.setText("Expires: " + userInfo.getExpiration());
                showSection(binding.accountInfoSection);
            }

            @Override
            public void onError(String error) {
                if (binding == null) {
                    return;
                }
                // A stored login whose account cannot be read still offers refresh and logout.
                showSection(manager.isLoggedIn() ? binding.accountInfoSection : binding.loginSection);
                Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Without a browser on the device the page can still be opened elsewhere, so its address is
     * shown instead.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "No browser found. Open " + url, Toast.LENGTH_LONG).show();
        }
    }
}
