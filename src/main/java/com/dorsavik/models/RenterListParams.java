/*
 * Serializable settings for RenterListActivity: choice mode, whether items use a complex view, the
 * items, a title resource id, the selected positions, the selection type and whether an empty
 * result is allowed. Every field except the items, mode and complex-view flag starts at a default
 * and is changed through setters.
 */
package com.dorsavik.models;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.mobile.android.ui.sections.RenterListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class RenterListParams<T extends RenterListItem> implements Serializable
{
	private static final long serialVersionUID = -3134813583803237121L;
	private int choiceMode;
	private boolean hasComplexView;
	private ArrayList<T> items = new ArrayList<>();
	private int titleResId;
	private ArrayList<Integer> selectedItems = new ArrayList<>();
	/**
	 * Defaults to Normal and the empty-list flag to false, so callers must opt in to anything
	 * else.
	 */
	private RenterListActivity.TypeSelection selection = RenterListActivity.TypeSelection.Normal;
	private String analiticsEvent;
	private boolean canReturnEmptyList = false;

	/**
	 * Replaces the default empty list with the argument, so passing null leaves items null.
	 */
	public RenterListParams(int choiceMode, boolean hasComplexView, ArrayList<T> items)
	{
		this.choiceMode = choiceMode;
		this.hasComplexView = hasComplexView;
		this.items = items;
	}

	public int getChoiceMode()
	{
		return choiceMode;
	}

	public void setChoiceMode(int choiceMode)
	{
		this.choiceMode = choiceMode;
	}

	public boolean isHasComplexView()
	{
		return hasComplexView;
	}

	public void setHasComplexView(boolean hasComplexView)
	{
		this.hasComplexView = hasComplexView;
	}

	public ArrayList<T> getItems()
	{
		return items;
	}

	public void setItems(ArrayList<T> items)
	{
		this.items = items;
	}

	public int getTitleResId()
	{
		return titleResId;
	}

	public void setTitleResId(int titleResId)
	{
		this.titleResId = titleResId;
	}

	public ArrayList<Integer> getSelectedItems()
	{
		return selectedItems;
	}

	public void setSelectedItems(ArrayList<Integer> selectedItems)
	{
		this.selectedItems = selectedItems;
	}

	public RenterListActivity.TypeSelection getSelection()
	{
		return selection;
	}

	public void setSelection(RenterListActivity.TypeSelection selection)
	{
		this.selection = selection;
	}

	public boolean isCanReturnEmptyList()
	{
		return canReturnEmptyList;
	}

	public void setCanReturnEmptyList(boolean canReturnEmptyList)
	{
		this.canReturnEmptyList = canReturnEmptyList;
	}

}
