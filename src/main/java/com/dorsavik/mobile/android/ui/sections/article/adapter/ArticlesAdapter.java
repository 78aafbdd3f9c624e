/*
 * Abstract base for an article grid adapter. update copies a list of articles into one e instance.
 * getSection returns that instance for any index, and getNumberOfSections counts it as one section
 * only while it holds items. Every item reports LinearLayout as its view type, and no section
 * headers are shown.
 */
package com.dorsavik.mobile.android.ui.sections.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.comcast.freeflow.core.b_2;
import com.comcast.freeflow.core.e;
import com.comcast.freeflow.core.f;
import com.dorsavik.api.models.stories.Article;

import java.util.List;

public abstract class ArticlesAdapter implements f
	{
	protected int[] colors = new int[] { -871029711, -14267304, -670397, -2058964, -6663387, -1428122324, -1432726747, -1441455055, -1440330664, -1426733757, 1143360600, 1156957507, 1142236209 };
	protected e section;
	protected List<? extends Article> articles;
	protected Context context;

	public ArticlesAdapter(Context context)
		{
		this.context = context;

		section = new e();
		}

	public void update(List<? extends Article> articles)
		{
		this.articles = articles;

		// Removing the collection's own contents empties it, so each call replaces the items
		// instead of appending; an empty list leaves zero sections.
		section.a().removeAll(section.a());

		for (Article article : articles)
			{
			section.a().add(article);
			}
		}

	@Override
	public long getItemId(int section, int position)
		{
		// Section 1, position 3 gives 1003; ids stay distinct only while position is below 1000.
		return (section * 1000 + position);
		}

	@Override
	public View getHeaderViewForSection(int section, View convertView, ViewGroup parent)
		{
		return null;
		}

	public int getNumberOfSections()
		{
		return section.a().size() == 0 ? 0 : 1;
		}

	@Override
	public e getSection(int section)
		{
		return this.section;
		}

	@Override
	public Class<?>[] getViewTypes()
		{
		Class<?>[] types = new Class<?>[1];
		types[0] = LinearLayout.class;

		return types;
		}

	@Override
	public Class<?> getViewType(b_2 item)
		{
		return LinearLayout.class;
		}	

	public boolean shouldDisplaySectionHeaders()
		{
		return false;
		}
	}
