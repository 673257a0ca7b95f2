/*
 * Wraps the app_bar_main layout in a typed holder for its CoordinatorLayout root and its Toolbar.
 * Both inflate overloads end in bind, so the Toolbar lookup and its null check happen in one
 * place.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * ViewBinding for {@code app_bar_main.xml}.
 */
public final class AppBarMainBinding implements ViewBinding {

    private final CoordinatorLayout rootView;
    public final Toolbar toolbar;

    private AppBarMainBinding(CoordinatorLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() { return rootView; }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it, while attachToParent false
        // leaves attaching to the next line. That line needs parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View view) {
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        // The cast throws ClassCastException if view is not a CoordinatorLayout.
        if (toolbar != null)
            return new AppBarMainBinding((CoordinatorLayout) view, toolbar);
        // Reached only when no Toolbar is found, so the exception message carries the full
        // resource name of the missing id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
