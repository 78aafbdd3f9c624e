/*
 * NeighbourhoodsFragment implements this to receive a tapped neighbourhood and load its details.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;

public interface OnNeighbourhoodClickListener
	{
	public void onItemClicked(Neighbourhood neighbourhood);
	}
