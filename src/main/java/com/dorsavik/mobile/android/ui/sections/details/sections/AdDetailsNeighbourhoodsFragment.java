/*
 * Shows the first neighbourhood returned for a listing as a card with a title, an excerpt and a
 * photo. Tapping the card or its read-more button loads that neighbourhood's details behind a
 * progress dialog and then opens the neighbourhoods activity with them. Two requests feed two
 * callbacks that are created once in populateUI. The request fields double as in-flight markers,
 * set when a request starts and cleared when it finishes or on pause. onPause detaches both
 * callbacks; an interrupted details load is noted in detailsPending and restarted in onResume,
 * which also reissues an unfinished list load when the listing's ad has a neighbourhood. An empty
 * or failed list hides the whole card.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.requests.stories.GetNeighbourhoodDetailsRequest;
import com.dorsavik.api.requests.stories.GetNeighbourhoodsRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdDetailsNeighbourhoodsFragment extends AdDetailsBaseFragment {

	private TextView title;
	private TextView description;
	private ViewGroup rootLayout;
	private Button readMoreButton;

	private RenterImageViewWithSpinner icon;

	private GetNeighbourhoodsRequest neighbourhoodsRequest;
	private GetNeighbourhoodDetailsRequest neighbourhoodDetailsRequest;

	private Dialog progressDialog;

	/**
	 * The callbacks are built once and reused by every request created later, including those
	 * reissued in onResume.
	 */
	private WorkerCallback<List<Neighbourhood>> neighbourhoodsCallback;
	private WorkerCallback<NeighbourhoodDetails> neighbourhoodDetailsCallback;
	
	private List<Neighbourhood> neighbourhoods;

	private Neighbourhood selectedNeighbourhood;

	/**
	 * Set only when a pause cuts off a details load, so that onResume repeats that load for the
	 * same neighbourhood.
	 */
	private boolean detailsPending;

	public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan plan, boolean isEditMode) {
		return initializeInstance(details, new AdDetailsNeighbourhoodsFragment(), plan, isEditMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_ad_details_neighbourhoods, container, false);

		title = (TextView) rootView.findViewById(R.id.title);
		description = (TextView) rootView.findViewById(R.id.description);
		readMoreButton = (Button) rootView.findViewById(R.id.read_more);

		rootLayout = (ViewGroup) rootView.findViewById(R.id.root_layout);

		icon = (RenterImageViewWithSpinner) rootView.findViewById(R.id.icon);

		return rootView;
	}

	@Override
	protected void populateUI(View parentView) {
		super.populateUI(parentView);

		// The callbacks must exist before the first request is built, because each request is
		// constructed with its callback.
		neighbourhoodsCallback = createCallback();
		neighbourhoodDetailsCallback = createNeighbourhoodDetailsCallback();

		neighbourhoodsRequest = new GetNeighbourhoodsRequest(
				neighbourhoodsCallback, details.getNeighbourhood().NeighbourhoodID);
		neighbourhoodsRequest.execute();

		readMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNeighbourhoodDetails(selectedNeighbourhood);
			}
		});

		// The whole section acts like the read-more button; both do nothing until a neighbourhood
		// is selected or while a details load is running.
		parentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNeighbourhoodDetails(selectedNeighbourhood);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		if (neighbourhoodsRequest != null) {
			// Detaching the callback keeps late results away from this fragment, and clearing the
			// field lets onResume start the request again.
			neighbourhoodsRequest.removeCallback();
			neighbourhoodsRequest = null;
		}
		
		if (neighbourhoodDetailsRequest != null) {
			neighbourhoodDetailsRequest.removeCallback();
			neighbourhoodDetailsRequest = null;
			// The dialog goes away with the cancelled load, and detailsPending makes onResume
			// retry with the same selectedNeighbourhood.
			progressDialog.dismiss();
			detailsPending = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The list is reloaded only if it never arrived, no request is running and the ad carries
		// a neighbourhood.
		if (neighbourhoods == null && neighbourhoodsRequest == null && details.getAd() != null && details.getAd().getNeighbourhood() != null) {
			neighbourhoodsRequest = new GetNeighbourhoodsRequest(
					neighbourhoodsCallback, details.getAd().getNeighbourhood().Id);
			neighbourhoodsRequest.execute();
		}

		if (detailsPending) {
			detailsPending = false;
			showNeighbourhoodDetails(selectedNeighbourhood);
		}
	}

	private void showNeighbourhoodDetails(Neighbourhood neighbourhood) {
		// The guard ignores taps before any neighbourhood is selected, and repeated taps while a
		// load is running, so only one dialog and one request exist at a time.
		if (neighbourhood == null || neighbourhoodDetailsRequest != null) {
			return;
		}
		selectedNeighbourhood = neighbourhood;

		progressDialog = DialogHelper.getProgressDialog(getBaseActivity());
		progressDialog.show();

		neighbourhoodDetailsRequest = new GetNeighbourhoodDetailsRequest(
				neighbourhoodDetailsCallback, neighbourhood);
		neighbourhoodDetailsRequest.execute();
	}

	private WorkerCallback<NeighbourhoodDetails> createNeighbourhoodDetailsCallback() {
		return new WorkerCallback<NeighbourhoodDetails>() {

			@Override
			public void onSuccess(NeighbourhoodDetails result) {
				Logger.debug(getClass(), "Received details: " + result);
				// The details come back without their neighbourhood, so the selected one is
				// attached before the result is passed on.
				result.setNeighbourhood(selectedNeighbourhood);
				// Clearing the in-flight marker before dismissing lets the next tap start a new
				// request.
				neighbourhoodDetailsRequest = null;
				progressDialog.dismiss();
				IntentsHelper.openNeighbourhoodsActivity(getActivity(),
						FragmentScreen.NEIGHBOURHOOD_DETAILS, result);
			}

			@Override
			public void onError(Exception exception) {
				Logger.debug(getClass(),
						"Failed to received neighbourhoods details: "
								+ exception);
				neighbourhoodDetailsRequest = null;
				progressDialog.dismiss();
				// Both error callbacks are handled the same way: clear the marker, dismiss the
				// dialog and show the no-internet message.
				showErrorDialog(R.string.no_internet_description);
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				Logger.debug(getClass(),
						"Failed to received neighbourhoods details: " + error);
				neighbourhoodDetailsRequest = null;
				progressDialog.dismiss();
				showErrorDialog(R.string.no_internet_description);
			}
		};
	}

	private WorkerCallback<List<Neighbourhood>> createCallback() {
		return new WorkerCallback<List<Neighbourhood>>() {

			@Override
			public void onSuccess(List<Neighbourhood> result) {
				// A null result is treated as an empty list, so neighbourhoods becomes non-null
				// and onResume will not request the list again.
				if (result == null) {
					result = new ArrayList<Neighbourhood>();
				}

				Logger.debug(getClass(), "Received neighbourhoods: "
						+ result.size());
				neighbourhoods = result;

				// Only the first neighbourhood is shown and used for details; the rest stay in
				// neighbourhoods.
				if (result.size() > 0) {
					selectedNeighbourhood = result.get(0);

					title.setText(selectedNeighbourhood.Title);
					description.setText(selectedNeighbourhood.Excerpt);
					icon.setImageUrl(selectedNeighbourhood.getFeaturedPhotoUrl());
				} else {
					rootLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Exception exception) {
				Logger.debug(getClass(),
						"Failed to get neighbourhoods: " + exception);
				// On failure neighbourhoods stays null, so after a pause and resume the list is
				// requested again.
				rootLayout.setVisibility(View.GONE);
			}

			@Override
			public void onError(com.dorsavik.api.models.Error error) {
				Logger.debug(getClass(), "Failed to get neighbourhoods: "
						+ error);
				rootLayout.setVisibility(View.GONE);
			}
		};
	}

}
