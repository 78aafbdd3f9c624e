/*
 * Base fragment for neighbourhood detail screens. initializeInstance stores the details,
 * serialized, in the fragment's arguments. The final onViewCreated reads them back into the
 * details field before calling the overridable popupateUI hook. This order means a subclass can
 * rely on details being set inside popupateUI. The default layout comes from the current target's
 * view configuration.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.map.abs.AbstractMapFragment;

public class NeighbourhoodBaseDetailsFragment extends AbstractMapFragment {

    public static final String EXTRA_DETAILS = "neighbourhoods_details";

    protected NeighbourhoodDetails details;

    /**
     * Takes an already-built fragment so that subclasses can pass their own type. It returns that
     * same instance, which makes the caller's downcast valid.
     */
    public static NeighbourhoodBaseDetailsFragment initializeInstance(NeighbourhoodBaseDetailsFragment fragment,
                                                                      NeighbourhoodDetails details) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getFragmentAdDetails(),
                container,
                false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateModel();
        popupateUI(view);
    }

    protected void populateModel() {
        // This needs arguments set through initializeInstance. Without them, getArguments()
        // returns null and this line throws.
        this.details = (NeighbourhoodDetails) getArguments().getSerializable(EXTRA_DETAILS);
    }

    protected void popupateUI(View root) {
        // to override
    }

}
