/*
 * Wraps the inflated slideshow layout so callers reach its root and its one text view without
 * lookups. Both inflate overloads inflate the layout and pass the root to bind. bind finds the
 * child by id, checks it, and builds the holder through the private constructor. bind can also be
 * called directly on a view already inflated from this layout.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

/**
 * Typed view holder for R.layout.fragment_slideshow. A FrameLayout root holds a single text_slideshow.
 */
public final class FragmentSlideshowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textSlideshow;

  /**
   * Private, so every instance comes out of bind, which has already checked both views.
   */
  private FragmentSlideshowBinding(@NonNull FrameLayout rootView, @NonNull TextView textSlideshow) {
    this.rootView = rootView;
    this.textSlideshow = textSlideshow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_slideshow, parent, false);
    // The parent is only touched when attaching is asked for, so a null parent is fine when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlideshowBinding bind(@NonNull View rootView) {
    // With only one child, the missing-id error is raised inline.
    int id = R.id.text_slideshow;
    TextView textSlideshow = ViewBindings.findChildViewById(rootView, id);
    if (textSlideshow == null) {
      // The message carries the resource name rather than the raw int, so a failure names the id
      // that was not found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentSlideshowBinding((FrameLayout) rootView, textSlideshow);
  }
}
