/*
 * Shows one text view whose text comes from the slideshow view model. The view is inflated through
 * a generated binding, the live text is observed for as long as the view exists, and the binding
 * is dropped when the view is destroyed.
 */
package com.app.mlounge.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.mlounge.databinding.FragmentSlideshowBinding;

public class SlideshowFragment extends Fragment {
    private FragmentSlideshowBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        SlideshowViewModel slideshowViewModel =
                new ViewModelProvider(this).get(SlideshowViewModel.class);

        binding = FragmentSlideshowBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        final TextView textView = binding.textSlideshow;
        // Observing with the view lifecycle owner stops updates once the view is destroyed, even
        // though the fragment itself may live on.
        slideshowViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is only valid between onCreateView and onDestroyView, so clearing it here
        // releases the old view hierarchy.
        binding = null;
    }
}
