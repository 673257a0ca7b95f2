/*
 * Binds the activity_splash layout: it looks up the single VideoView under splash_video and keeps
 * it with the RelativeLayout root that getRoot returns.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * View binding for activity_splash.xml
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final VideoView splashVideo;

    private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull VideoView splashVideo) {
        this.rootView = rootView;
        this.splashVideo = splashVideo;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that layout params are derived. Attaching happens below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // With only one view there is no labeled block. A null lookup throws at once, naming
        // splash_video by its full resource name.
        int id = R.id.splash_video;
        VideoView splashVideo = ViewBindings.findChildViewById(rootView, id);
        if (splashVideo == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root element to be a RelativeLayout; any other type
        // throws ClassCastException here.
        return new ActivitySplashBinding((RelativeLayout) rootView, splashVideo);
    }
}
