/*
 * Shows the neighbourhoods of one province as a paged list and opens a details screen for a tapped
 * entry. On the first resume, the province list and an address lookup from the last known location
 * run side by side; each sets its own flag and calls getInitialProvince. Whichever finishes last
 * picks the default province, fills the title and picker, and loads page 1. Choosing another
 * province reloads from page 1, scrolling asks for the next page, and a tap fetches details behind
 * a progress dialog before swapping in NeighbourhoodDetailsFragment. onPause detaches the
 * neighbourhoods, provinces and details callbacks, and onResume restarts the work still owed.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.stories.Province;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.api.requests.stories.GetNeighbourhoodDetailsRequest;
import com.dorsavik.api.requests.stories.GetNeighbourhoodsRequest;
import com.dorsavik.api.requests.stories.GetProvincesRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.ErrorMessageProvider;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.adapter.NeighbourhoodsListAdapter;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.NeighbourhoodDetailsFragment;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.FirstItem;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.models.NextItem;
import com.dorsavik.mobile.android.ui.views.sub.BottomPickerView;
import com.dorsavik.mobile.android.ui.widgets.paging.PagingListView;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NeighbourhoodsFragment extends BaseFragment implements OnNeighbourhoodClickListener, PagingListView.Pagingable
	{
	// views
	private TextView provinceTitle;

	private PagingListView listNeighbourhoods;

	private BottomPickerView provincesPicker;

	private ViewGroup selectProvinceButton;

	private NeighbourhoodsListAdapter neighbourhoodsAdapter;

	// requests
	private GetNeighbourhoodsRequest neighbourhoodsRequest;

	private GetProvincesRequest provincesRequest;

	private GetNeighbourhoodDetailsRequest neighbourhoodDetailsRequest;

	// callbacks
	private WorkerCallback<List<Neighbourhood>> neightbourhoodsCallback;

	private WorkerCallback<List<Province>> provincesCallback;

	private WorkerCallback<NeighbourhoodDetails> neighbourhoodDetailsCallback;

	// data
	private List<Province> provinces;

	/**
	 * Province text from the address lookup, passed to Province.getDefaultProvince; it stays null
	 * until that lookup succeeds.
	 */
	private String currentProvince;

	private Neighbourhood selectedNeighbourhood;

	private Province selectedProvince;

	/**
	 * Both flags must be true before getInitialProvince acts; each is reset when its request is
	 * started again.
	 */
	private boolean addressObtained = false;

	private boolean provincesUpdated = false;

	// neighbourhoods paging
	private int currentPage = 1;

	/**
	 * Made anew on each click in onItemClicked, and dismissed when the details request answers or
	 * the fragment pauses.
	 */
	private Dialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		// init root view controller and view
		View rootView = inflater.inflate(R.layout.fragment_neighbourhoods, container, false);

		// init views
		provinceTitle = (TextView) rootView.findViewById(R.id.province_title);
		selectProvinceButton = (ViewGroup) rootView.findViewById(R.id.select_province);
		provincesPicker = (BottomPickerView) rootView.findViewById(R.id.provinces_picker);

		return rootView;
		}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
		{
		super.onViewCreated(view, savedInstanceState);

		// init views
		listNeighbourhoods = (PagingListView) view.findViewById(R.id.list_neighbourhoods);
		// Lets the list call onLoadMoreItems when it needs another page.
		listNeighbourhoods.setPagingableListener(this);

		neighbourhoodsAdapter = new NeighbourhoodsListAdapter(getActivity(), this);
		listNeighbourhoods.setAdapter(neighbourhoodsAdapter);

		// init callbacks
		neightbourhoodsCallback = createNeighbourhoodsCallback();
		// The callbacks are built once and handed to every new request, so the requests in
		// onResume rely on onViewCreated having run first.
		provincesCallback = createProvincesCallback();
		neighbourhoodDetailsCallback = createNeighbourhoodDetailsCallback();

		// set listeners
		selectProvinceButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
					{
					provincesPicker.setVisibility(View.VISIBLE);
					}
			});

		provincesPicker.setTitle(getString(R.string.neightbourhoods_provinces_title));
		}

	@Override
	public void onResume()
		{
		super.onResume();

		// provinces is null only until the first provinces response arrives; after that, a resume
		// just restores the title and picker from the kept selection.
		if (provinces == null)
			{
			// address and provinces request
			provincesUpdated = false;
			provincesRequest = new GetProvincesRequest(provincesCallback);
			provincesRequest.execute();

			obtainCurrentAddress();
			}
		else if (selectedProvince != null)
			{
			updateProvinces();
			}

		// init lazy list
		listNeighbourhoods.init();

		// start neighbourhoods request
		checkForNeighbourhoodsRequest(true);

		// reissue a details request detached by onPause
		if (neighbourhoodDetailsRequest != null)
			{
			// onItemClicked starts a request only while this field is null, so it is cleared first
			// to let the click for selectedNeighbourhood be sent again.
			neighbourhoodDetailsRequest = null;
			onItemClicked(selectedNeighbourhood);
			}
		}

	private void obtainCurrentAddress()
		{
		addressObtained = false;

		// 1. first request current address
		LocationToAddressRequest addressRequest = new LocationToAddressRequest(Container.get().getLocationLocator().getLastKnownLatLng(), new Callback<PostListingAddress>()
			{
				@Override
				public void onSuccess(PostListingAddress response)
					{
					currentProvince = response.getProvince();

					Logger.debug(getClass(), "======" + currentProvince);

					super.onSuccess(response);
					}

				@Override
				public void onAnyResponse()
					{
					super.onAnyResponse();

					addressObtained = true;

					// Whichever of this callback and the provinces callback comes second passes
					// the check in getInitialProvince.
					getInitialProvince();
					}
			});

		addressRequest.execute();
		}

	protected void getInitialProvince()
		{
		// Both answers are needed: the default choice uses the provinces list and the province
		// read from the address.
		if (provincesUpdated && addressObtained)
			{
			// 2. determine default province
			selectedProvince = Province.getDefaultProvince(provinces, currentProvince);

			// 3. update provinces
			updateProvinces();

			// 4. start neighbourhooods request with provinces from address
			listNeighbourhoods.init();
			// checkForNeighbourhoodsRequest in onResume did nothing while selectedProvince was
			// null, so the first page is loaded here.
			checkForNeighbourhoodsRequest(true);
			}
		}

	@Override
	public void onPause()
		{
		super.onPause();

		if (neighbourhoodsRequest != null)
			{
			neighbourhoodsRequest.removeCallback();
			}

		if (provincesRequest != null)
			{
			provincesRequest.removeCallback();
			}

		if (neighbourhoodDetailsRequest != null)
			{
			neighbourhoodDetailsRequest.removeCallback();
			// The request field is left set so that onResume sends the details request again.
			progressDialog.dismiss();
			}
		}

	private void updateProvinces()
		{

		// The picker is keyed by the province name and marks the selected one; the title shows the
		// localized name upper-cased.
		String province = com.dorsavik.enums.Province.getName(selectedProvince.Province);
		String name = com.dorsavik.enums.Province.getLocalizedName(getBaseActivity(), selectedProvince.Province);
		List<String> names = Province.getNamesList(provinces);

		provinceTitle.setText(name.toUpperCase(Locale.getDefault()));
		provincesPicker.setOptions(names, province);
		provincesPicker.setListener(new BottomPickerView.PickerListener()
			{
				@Override
				public void onSelected(BottomPickerView view, int which, boolean fromUser)
					{
					// which indexes provinces directly, so the options must keep the order of
					// Province.getNamesList(provinces).
					selectedProvince = provinces.get(which);

					String name = com.dorsavik.enums.Province.getLocalizedName(getBaseActivity(), selectedProvince.Province);

					provinceTitle.setText(name.toUpperCase());

					provincesPicker.setVisibility(View.GONE);

					// A new province resets paging, clears the adapter and loads page 1.
					listNeighbourhoods.init();
					checkForNeighbourhoodsRequest(true);
					}

				@Override
				public void onCanceled(BottomPickerView view)
					{
					provincesPicker.setVisibility(View.GONE);
					}
			});
		}

	private void checkForNeighbourhoodsRequest(boolean reloadAll)
		{
		// Without a selected province nothing is sent, which is the case on the first resume
		// before getInitialProvince runs.
		if (selectedProvince != null)
			{
			if (reloadAll)
				{
				// reloadAll restarts at page 1 with an empty adapter; otherwise the page already
				// advanced by onLoadMoreItems is requested.
				currentPage = 1;

				neighbourhoodsAdapter.clear();
				}

			// Each call replaces the stored request, so onPause detaches only the latest one.
			neighbourhoodsRequest = new GetNeighbourhoodsRequest(neightbourhoodsCallback, selectedProvince, currentPage);
			neighbourhoodsRequest.execute();
			}
		}

	private WorkerCallback<List<Neighbourhood>> createNeighbourhoodsCallback()
		{
		return new WorkerCallback<List<Neighbourhood>>()
			{
				@Override
				public void onSuccess(List<Neighbourhood> response)
					{
					// The response list is consumed in place: an odd-sized page wraps its first
					// neighbourhood in a FirstItem, then the rest go two per NextItem, so 5 items
					// become FirstItem(n0), NextItem(n1, n2), NextItem(n3, n4).
					Logger.debug(getClass(), "Received neighbourhooods: " + response.size());

					// separate into pairs
					List pairs = new ArrayList();
					
					// check if odd alement exists
					if ((response.size() % 2) == 1)
						{
						// add first item first
						Neighbourhood first = response.get(0);
						
						response.remove(first);
						
						pairs.add(new FirstItem(first));
						}
					
					int size = response.size() / 2;
					
					for (int i = 0; i < size; i++)
						{
						Neighbourhood first = response.get(0);
						
						response.remove(first);
						
						Neighbourhood second = response.get(0);

						response.remove(second);
						
						pairs.add(new NextItem(first, second));
						}
					
					// More pages are expected only when at least one pair was built; a page of 0
					// or 1 neighbourhoods ends paging, though a single one still shows as its
					// FirstItem.
					listNeighbourhoods.onFinishLoading(size > 0, pairs);
					}

				@Override
				public void onError(Exception e)
					{
					Logger.debug(getClass(), "Failed to received neighbourhoods: " + e);

					// Any failure stops the list from asking for more pages.
					listNeighbourhoods.setHasMoreItems(false);
					}

				@Override
				public void onError(com.dorsavik.api.models.Error error)
					{
					Logger.debug(getClass(), "Failed to received neighbourhoods: " + error);

					listNeighbourhoods.setHasMoreItems(false);
					}

			};
		}

	private WorkerCallback<List<Province>> createProvincesCallback()
		{
		return new Callback<List<Province>>()
			{
				@Override
				public void onSuccess(List<Province> response)
					{
					Logger.debug(getClass(), "Received provinces: " + response.size());

					// The flag and the list are set before getInitialProvince, which needs both.
					provincesUpdated = true;

					provinces = response;

					getInitialProvince();
					}
			};
		}

	private WorkerCallback<NeighbourhoodDetails> createNeighbourhoodDetailsCallback()
		{
		return new Callback<NeighbourhoodDetails>()
			{
				@Override
				public void onSuccess(NeighbourhoodDetails response)
					{
					super.onSuccess(response);

					Logger.debug(getClass(), "Received details: " + response);

					// Attaches the neighbourhood saved by onItemClicked before the details
					// fragment is built from the response.
					response.setNeighbourhood(selectedNeighbourhood);

					NeighbourhoodDetailsFragment details = NeighbourhoodDetailsFragment.newDetailsFragment(response);

					replaceIn(details, getContentHolderId());
					}

				@Override
				public void onError(com.dorsavik.api.models.Error error)
					{
					super.onError(error);

					showErrorDialog(ErrorMessageProvider.prepareErrorMessage(error.errorMessage));
					}

				@Override
				public void onAnyResponse()
					{
					// Clearing the field lets the next click start a request; onResume's re-issue
					// check also reads it.
					neighbourhoodDetailsRequest = null;

					progressDialog.dismiss();

					super.onAnyResponse();
					}

			};
		}

	@Override
	public void onDestroy()
		{
		super.onDestroy();

		// The adapter is null if the view was never created.
		if (neighbourhoodsAdapter != null)
			{
			neighbourhoodsAdapter.setNeighbourhoodClickListener(null);
			neighbourhoodsAdapter.clear();
			}
		}

	@Override
	public void onItemClicked(Neighbourhood neighbourhood)
		{
		// A click while a details request is pending starts no request.
		if (neighbourhoodDetailsRequest == null)
			{
			// Stored so that the details callback and a re-issue from onResume use the same
			// neighbourhood.
			selectedNeighbourhood = neighbourhood;
			progressDialog = DialogHelper.getProgressDialog(getBaseActivity());
			progressDialog.show();

			neighbourhoodDetailsRequest = new GetNeighbourhoodDetailsRequest(neighbourhoodDetailsCallback, neighbourhood);
			neighbourhoodDetailsRequest.execute();
			}
		}

	@Override
	public void onLoadMoreItems()
		{
		// Advances the page before the non-reloading request, so page 2 follows page 1.
		currentPage++;

		checkForNeighbourhoodsRequest(false);
		}
	}
