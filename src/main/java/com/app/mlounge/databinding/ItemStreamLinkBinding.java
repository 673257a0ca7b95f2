/*
 * Inflates or wraps the item_stream_link layout, whose root is a CardView, and holds typed handles
 * to its five text views for language, provider, quality, size and title. Each inflate overload
 * ends in bind, which resolves the five children one by one by id and either constructs the holder
 * or throws, naming the first id not found. All fields are final, so one instance maps to one
 * inflated card.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mlounge.R;

public final class ItemStreamLinkBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that class; a layout whose root is anything
   * else fails there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView streamLanguage;

  @NonNull
  public final TextView streamProvider;

  @NonNull
  public final TextView streamQuality;

  @NonNull
  public final TextView streamSize;

  @NonNull
  public final TextView streamTitle;

  private ItemStreamLinkBinding(@NonNull CardView rootView, @NonNull TextView streamLanguage,
      @NonNull TextView streamProvider, @NonNull TextView streamQuality,
      @NonNull TextView streamSize, @NonNull TextView streamTitle) {
    this.rootView = rootView;
    this.streamLanguage = streamLanguage;
    this.streamProvider = streamProvider;
    this.streamQuality = streamQuality;
    this.streamSize = streamSize;
    this.streamTitle = streamTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params only; addView below attaches the view when asked,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_stream_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamLinkBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Five lookups run in sequence. With only stream_size missing, the first three succeed, id
      // becomes the size id, and the thrown message carries that resource name.
      id = R.id.stream_language;
      TextView streamLanguage = ViewBindings.findChildViewById(rootView, id);
      if (streamLanguage == null) {
        break missingId;
      }

      id = R.id.stream_provider;
      TextView streamProvider = ViewBindings.findChildViewById(rootView, id);
      if (streamProvider == null) {
        break missingId;
      }

      id = R.id.stream_quality;
      TextView streamQuality = ViewBindings.findChildViewById(rootView, id);
      if (streamQuality == null) {
        break missingId;
      }

      id = R.id.stream_size;
      TextView streamSize = ViewBindings.findChildViewById(rootView, id);
      if (streamSize == null) {
        break missingId;
      }

      id = R.id.stream_title;
      TextView streamTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
        break missingId;
      }

      return new ItemStreamLinkBinding((CardView) rootView, streamLanguage, streamProvider,
          streamQuality, streamSize, streamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
