/*
 * Loads the ads matching a search and groups them into map markers. parseResponse deserializes the
 * body as a list of Ad with Gson, then splitByLocation repeatedly takes the first remaining ad
 * plus every ad comparing equal to it. Depending on the target's search config, each group becomes
 * one RenterMarker at the first ad's coordinates, or each ad becomes its own jittered marker. Any
 * exception while parsing or grouping is logged with the body and reported as an error.
 */
package com.dorsavik.api.requests.ads;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.builder.RequestBuilder;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;
import com.dorsavik.targets.abs.ISearchConfig;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsRequest extends AbstractGetRequest<List<RenterMarker>> {

	private RequestBuilder requestBuilder;

	private String url;

	private static final Random random = new Random();
	private final ISearchConfig searchConfig = Api.getTarget().getConfiguration().getSearchConfig();

	public AdsRequest(WorkerCallback<List<RenterMarker>> callback, RequestBuilder builder) {
		super(callback);
		this.requestBuilder = builder;
	}

	@Override
	protected void parseResponse(String responseBody, int responseCode) {
		try {
			Type adsResponseType = new TypeToken<List<Ad>>() {}.getType();

			List<Ad> result = new Gson().fromJson(responseBody, adsResponseType);
			List<RenterMarker> markers = splitByLocation(result);

			onSuccess(markers);
		} catch (Exception e) {
			Logger.debug(getClass(), responseBody);
			onError(e);
		}
	}

	@Override
	protected URL buildURL() {
		// A non-null url field takes priority over the builder's Ads URL.
		return url != null ? RequestBuilder.getURL(url) :
							 requestBuilder.getURL(RequestType.Ads);
	}

	private List<RenterMarker> splitByLocation(List<Ad> ads) {
		List<RenterMarker> result = new ArrayList<>();
		// Works on a copy because searchAdsForMarker removes consumed ads; the loop ends when the
		// copy is empty, so an empty response yields no markers.
		List<Ad> adsCopy = new ArrayList<>(ads);

		while (adsCopy.size() > 0) {
			List<Ad> temp = searchAdsForMarker(adsCopy);

			if(searchConfig.splitByLocation()) {
				RenterMarker marker  = new RenterMarker();
				marker.latLng =  new LatLng(temp.get(0).getAddress().getLatitude(), temp.get(0).getAddress().getLongitude());
				marker.ads = temp;

				result.add(marker);
			} else {

				// Jitter coordinates slightly so markers at the same location don't overlap
				for(Ad renterMarker : temp) {
					// Each offset is uniform in [-0.0001, 0.0001) degrees, e.g. nextDouble 0.75
					// gives -0.0001 + 0.0002 * 0.75 = +0.00005; the parsed Ad's address is changed
					// in place.
					renterMarker.getAddress().setLatitude(renterMarker.getAddress().getLatitude() + randomInRange(-0.0001, 0.0001));
					renterMarker.getAddress().setLongitude(renterMarker.getAddress().getLongitude() + randomInRange(-0.0001, 0.0001));

					result.add(new RenterMarker(renterMarker));
				}

			}
		}

		return result;
	}

	private static double randomInRange(double min, double max) {
		return min + (max - min) * random.nextDouble();
	}

	private List<Ad> searchAdsForMarker(List<Ad> ads) {
		Ad current = ads.get(0);
		List<Ad> result = new ArrayList<>();
		result.add(current);
		ads.remove(current);

		// Matches are collected and removed after the loop, because removing from the list while
		// iterating it would throw ConcurrentModificationException.
		List<Ad> locationAds = new ArrayList<>();
		for (Ad ad : ads) {
			if(ad.compareTo(current) == 0) {
				result.add(ad);
				locationAds.add(ad);
			}
		}

		for(Ad ad : locationAds) {
			ads.remove(ad);
		}

		return result;
	}
}
