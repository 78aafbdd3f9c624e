/*
 * Shows a listing's brokerage block: company, agent name, agent designation, address and a
 * labelled MLS number, all filled from AdDetails by setAdDetais. When built from XML, every text
 * view gets one text color, taken from the view's styled attribute or else from the current
 * target's configured color.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Contact;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public class BrokerageView extends LinearLayout {
	
	/**
	 * Prefix placed before the number, so 12345 shows as MLS® followed by 12345.
	 */
	private static final String MLS_LABEL = "MLS\u00AE: ";

	private TextView companyTextView;
	private TextView agentTextView;
	private TextView designationTextView;
	private TextView adressTextView;
	private TextView mlsNumberTextView;

	public BrokerageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.sub_view_brokerage, this);
		companyTextView = (TextView) findViewById(R.id.company_name);
		agentTextView = (TextView) findViewById(R.id.agent_name);
		designationTextView = (TextView) findViewById(R.id.agent_designation);
		adressTextView = (TextView) findViewById(R.id.address);
		mlsNumberTextView = (TextView) findViewById(R.id.mls_number);
		initView(attrs);
	}
	
	public BrokerageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.sub_view_brokerage, this);
		companyTextView = (TextView) findViewById(R.id.company_name);
		agentTextView = (TextView) findViewById(R.id.agent_name);
		designationTextView = (TextView) findViewById(R.id.agent_designation);
		adressTextView = (TextView) findViewById(R.id.address);
		mlsNumberTextView = (TextView) findViewById(R.id.mls_number);
		initView(attrs);
	}

	public BrokerageView(Context context) {
		super(context);
		inflate(getContext(), R.layout.sub_view_brokerage, this);
		companyTextView = (TextView) findViewById(R.id.company_name);
		agentTextView = (TextView) findViewById(R.id.agent_name);
		designationTextView = (TextView) findViewById(R.id.agent_designation);
		adressTextView = (TextView) findViewById(R.id.address);
		mlsNumberTextView = (TextView) findViewById(R.id.mls_number);
		initView(null);
	}

	
	private void initView(AttributeSet attrs) {
		if (attrs != null) {
			// Only the XML constructors reach this with attributes, so the single-argument
			// constructor keeps the layout's own colors.
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BrokerageView, 0, 0);
			try {
				// Reads attribute index 0 of the BrokerageView styleable and falls back to the
				// target configuration's color resource; the finally block recycles the array even
				// if a lookup throws.
				int color = array.getColor(0, getContext().getResources().getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId()));
				companyTextView.setTextColor(color);
				agentTextView.setTextColor(color);
				designationTextView.setTextColor(color);
				adressTextView.setTextColor(color);
				mlsNumberTextView.setTextColor(color);
			} finally {
				array.recycle();
			}
		}
	}
	
	public void setAdDetais(AdDetails details) {
		// Point2 listings force the agent, designation and MLS views visible; for other listings
		// those views keep their current visibility, which the checks below can only change to
		// GONE.
		if (details.isPoint2Listing()) {
			agentTextView.setVisibility(View.VISIBLE);
			designationTextView.setVisibility(View.VISIBLE);
			mlsNumberTextView.setVisibility(View.VISIBLE);
		}
		adressTextView.setText(details.getAddressString());
		if (TextUtils.isEmpty(details.getCompanyName())) {
			companyTextView.setVisibility(View.GONE);
		}
		// The text is set even when it is empty and the view has just been hidden.
		companyTextView.setText(details.getCompanyName());
		Contact any = details.getAnyContact();
		// Without any contact, the agent and designation views keep whatever text and visibility
		// they already had.
		if (any != null) {
			String name = any.getName();
			if (TextUtils.isEmpty(name)) {
				agentTextView.setVisibility(View.GONE);
			} else {
				agentTextView.setText(name);
			}
			String designation = any.getContactDesignation();
			if (TextUtils.isEmpty(designation)) {
				designationTextView.setVisibility(View.GONE);
			} else {
				designationTextView.setText(designation);
			}
		}
		String mlsNumber = details.getMLSNumber();
		if (TextUtils.isEmpty(mlsNumber)) {
			mlsNumberTextView.setVisibility(View.GONE);
		} else {
			mlsNumberTextView.setText(MLS_LABEL + mlsNumber);
		}
	}

}
