/*
 * Shows the monthly mortgage payment for the floor plan's lowest price inside a listing's details,
 * with a button that opens the full calculator screen and a banner ad below. The fragment observes
 * the calculator it creates, so any change the calculator reports redraws the payment through
 * update. onDestroy unregisters that observer. The ad view is rebuilt in populateUI and then
 * driven by the onResume, onPause and onDestroy callbacks.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.d;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.helpers.LocaleHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculator;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculatorFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Observable;
import java.util.Observer;

public class AdDetailsMortgageCalculatorFragment extends AdDetailsBaseFragment
		implements Observer {

	private PublisherAdView adView;
	private LinearLayout adLayout;
	private View adShadow;

	private ViewGroup calculateButton;
	private TextView mortgagePriceTextView;

	private MortgageCalculator calculator;

	/**
	 * Creation goes through the base initializeInstance, which is what makes details, plan and
	 * isEditMode available to populateUI.
	 */
	public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan plan, boolean isEditMode) {
		return initializeInstance(details, new AdDetailsMortgageCalculatorFragment(), plan, isEditMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_ad_details_mortgage_calculator, container,
				false);

		mortgagePriceTextView = (TextView) rootView
				.findViewById(R.id.calculated_value);
		calculateButton = (ViewGroup) rootView
				.findViewById(R.id.calculate_button);

		adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);
		adShadow = rootView.findViewById(R.id.shadow);

		return rootView;
	}

	@Override
	protected void populateUI(View parentView) {
		super.populateUI(parentView);

		// Only one currency sign stays visible: the France locale hides currencySign, and every
		// other locale hides currencySignFrench.
		if(LocaleHelper.isFranceLocale()) {
			parentView.findViewById(R.id.currencySign).setVisibility(View.GONE);
		} else {
			parentView.findViewById(R.id.currencySignFrench).setVisibility(View.GONE);
		}

		// A fresh calculator is created on each populateUI call, priced at the plan's minimum
		// price, and the payment shown next is computed from it.
		calculator = new MortgageCalculator();
		calculator.setListPrice(plan.getMinPrice());
		calculator.addObserver(this);

		mortgagePriceTextView
				.setText(FormatHelper.priceWithoutCurrencySymbol(
						calculator.calculatePayment(), 2));

		calculateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full calculator screen is given this same instance, so its changes can reach
				// this fragment's observer before the screen is swapped into the content holder.
				MortgageCalculatorFragment fragment = (MortgageCalculatorFragment) FragmentScreen.MORTGAGE_CALCULATOR
						.getInstance();
				fragment.setCalculator(calculator);
				replaceIn(fragment, getContentHolderId());
			}
		});

		// The ad area starts hidden and is shown only in onAdLoaded; if loading fails, it stays
		// hidden.
		adShadow.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);

		// An ad view left from an earlier populateUI call goes through the same call onDestroy
		// makes before a new one replaces it.
		if (adView != null) {
			adView.a();
		}
		adView = new PublisherAdView(getActivity());
		// The ad unit id is read from the configuration constants.
		adView.setAdUnitId(getConfiguration().getConstants().getMortagePlanAdId());
		adView.setAdSizes(c.a);
		adLayout.addView(adView);

		adView.setAdListener(new a_2() {
			@Override
			public void onAdLoaded() {
				Logger.debug(getClass(), "ad loaded");
				adLayout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Logger.debug(getClass(), "onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);
			};
		});

		// Start loading the ad in the background.
		adView.a(new d.a_2().a());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.c();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The ad view is handled before super.onPause; onDestroy keeps the same order.
			adView.b();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.a();
		}

		// The calculator may outlive this fragment because it was handed to the calculator screen,
		// so the observer is removed to stop updates reaching this fragment's views.
		if (calculator != null) {
			calculator.deleteObserver(this);
		}
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		Logger.debug(getClass(), "update: " + observable);
		mortgagePriceTextView
				.setText(FormatHelper.priceWithoutCurrencySymbol(
						calculator.calculatePayment(), 2));
	}
}
