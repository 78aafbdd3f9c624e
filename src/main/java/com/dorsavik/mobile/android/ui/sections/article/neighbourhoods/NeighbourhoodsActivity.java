/*
 * Hosts one neighbourhoods screen in its content frame and returns to the caller with a result
 * code from its header buttons. The screen is picked by the "neighbourhood_screen" intent extra as
 * an index into FragmentScreen.values(), and a missing extra reads as -1 and throws. The back key
 * is passed on only when the current fragment's allowBackPressed agrees.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods;

import android.os.Bundle;
import android.view.View;

import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NeighbourhoodsActivity extends BaseResultActivity implements View.OnClickListener
	{
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_neighbourhoods);

		int entry = getIntent().getIntExtra("neighbourhood_screen", -1);

		if (entry >= 0)
			{
			if (savedInstanceState == null)
				{
				// After re-creation the fragment manager restores the existing fragment, so adding
				// one only on a fresh start avoids a second copy.
				add(FragmentScreen.values()[entry], getContentHolderId());
				}
			}
		else
			{
			throw new IllegalArgumentException();
			}

		// set header view
		findViewById(R.id.actionbar_back_button).setOnClickListener(this);
		findViewById(R.id.button_map).setOnClickListener(this);
		}
	

	@Override
	public int getContentHolderId()
		{
		return R.id.main_frame;
		}

	@Override
	public void onBackPressed()
		{
		// let the current fragment decide
		BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getContentHolderId());

		if (currentFragment.allowBackPressed())
			{
			super.onBackPressed();
			}
		}

	@Override
	public void onClick(View v)
		{
		switch (v.getId())
			{
				case R.id.button_map:
					{
					setResult(RESULT_OK);
					finish();

					break;
					}
				case R.id.actionbar_back_button:
					{
					setResult(100);
					finish();

					break;
					}
				default:
					break;
			}
		}
	}
