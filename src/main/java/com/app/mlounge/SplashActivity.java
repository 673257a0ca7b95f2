/*
 * Plays the bundled intro video and then opens MainActivity, either when the video ends or when it
 * fails to play. Both listeners call startMain, and the mainStarted flag makes that hand-off
 * happen at most once before the activity finishes.
 */
package com.app.mlounge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mlounge.databinding.ActivitySplashBinding;

/**
 * Launcher screen: plays the intro clip once, then opens the main screen. A clip that cannot
 * play opens the main screen at once.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    private ActivitySplashBinding binding;
    /**
     * Guards startMain, which two listeners can reach.
     */
    private boolean mainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.splashVideo.setVideoURI(
                Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.new_animation));
        binding.splashVideo.setOnCompletionListener(mp -> startMain());
        binding.splashVideo.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Intro clip failed: " + what + "/" + extra);
            startMain();
            // Returning true marks the error as handled, so the completion listener is not also
            // called for it.
            return true;
        });
        binding.splashVideo.start();
    }

    private void startMain() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        startActivity(new Intent(this, MainActivity.class));
        // finish() drops the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
