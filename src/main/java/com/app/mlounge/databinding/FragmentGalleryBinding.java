/*
 * Typed access to the gallery fragment's views. inflate builds the layout and hands it to bind.
 * bind finds the one required child and, if it is missing, throws with the resource name. The
 * binding keeps a direct reference to that child, so callers read textGallery without looking it
 * up again.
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
 * Typed view holder for R.layout.fragment_gallery. A FrameLayout root holds a single text_gallery.
 */
public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null in a built binding, because bind throws instead of returning one without it.
   */
  @NonNull
  public final TextView textGallery;

  private FragmentGalleryBinding(@NonNull FrameLayout rootView, @NonNull TextView textGallery) {
    this.rootView = rootView;
    this.textGallery = textGallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // With only one child, the missing-id error is raised inline.
    int id = R.id.text_gallery;
    TextView textGallery = ViewBindings.findChildViewById(rootView, id);
    if (textGallery == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // getResourceName returns package:type/name, so the message names the id the layout lacks.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentGalleryBinding((FrameLayout) rootView, textGallery);
  }
}
