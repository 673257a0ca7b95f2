/*
 * Inflates or wraps the spinner_dropdown_item_alt layout, whose whole content is a single
 * CheckedTextView root with no child lookups. Both inflate overloads end in bind, which only
 * checks for null and casts.
 */
package com.app.mlounge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.mlounge.R;

public final class SpinnerDropdownItemAltBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private SpinnerDropdownItemAltBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemAltBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_dropdown_item_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemAltBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check turns a null argument
    // into an exception naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerDropdownItemAltBinding((CheckedTextView) rootView);
  }
}
