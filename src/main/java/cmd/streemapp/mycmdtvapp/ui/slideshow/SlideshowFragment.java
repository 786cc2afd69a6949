/*
 * Fragment whose whole view is one TextView built in code, showing the text that
 * SlideshowViewModel exposes.
 */
package cmd.streemapp.mycmdtvapp.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class SlideshowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // The ViewModel comes from its no-argument constructor via NewInstanceFactory, and
        // observing with the view lifecycle owner stops updates once this view is destroyed.
        new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SlideshowViewModel.class)
                .getText().observe(getViewLifecycleOwner(), textView::setText);
        return textView;
    }
}
