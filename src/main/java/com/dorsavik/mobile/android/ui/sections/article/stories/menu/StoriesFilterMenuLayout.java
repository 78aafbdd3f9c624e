/*
 * Places the story-topic tiles in a fixed grid three tiles wide and two tiles tall per screen.
 * prepareLayout computes one rectangle per item of section 0 and stores it in a map keyed by that
 * item; getItemProxies and getFreeFlowItemForItem answer from that map. setDimensions must run
 * before prepareLayout, since tile size comes from it, and prepareLayout must run before any
 * lookup, since the map is created there.
 */
package com.dorsavik.mobile.android.ui.sections.article.stories.menu;

import android.graphics.Rect;

import com.comcast.freeflow.b.a_2;
import com.comcast.freeflow.b.b_2;
import com.comcast.freeflow.core.e;

import java.util.HashMap;
import java.util.Map;

public class StoriesFilterMenuLayout extends b_2 implements a_2 {

	private HashMap<Object, com.comcast.freeflow.core.b_2> map;
	
	private int itemWidth;
	private int itemHeight;
	
	public void setDimensions(int iWidth, int iHeight) {
		super.setDimensions(iWidth, iHeight);
		
		// A 300x200 area gives 100x100 tiles.
		this.itemWidth = iWidth / 3;
		this.itemHeight = iHeight / 2;
	}
	
	/**
	 * The first item spans two rows in the left column; the rest fill two columns to its right.
	 */
	@Override
	public void prepareLayout() {
		map = new HashMap<Object, com.comcast.freeflow.core.b_2>();
		
		e section = itemsAdapter.getSection(0);
		for(int row = 0; row < section.b(); row++) {
			com.comcast.freeflow.core.b_2 freeFlowItem = new com.comcast.freeflow.core.b_2();
			freeFlowItem.d = false;
			freeFlowItem.a = row;
			freeFlowItem.b = 0;
			freeFlowItem.c = section.a(row);
			
			Rect itemRect = new Rect();
			
			if (row == 0) {
				itemRect.left = 0;
				itemRect.top = 0;
				
				itemRect.right = itemRect.left + itemWidth;
				itemRect.bottom = itemRect.top + itemHeight * 2;
			} else {
				// With 100x100 tiles, row 1 sits at (100,0), row 2 at (200,0), row 3 at (100,100)
				// and row 4 at (200,100); row 5 starts a third band at top 200.
				int modulo = (row - 1) / 2;
				itemRect.left = itemWidth + ((row - 1) % 2) * itemWidth;
				itemRect.top = modulo * itemHeight;
				
				itemRect.right = itemRect.left + itemWidth;
				itemRect.bottom = itemRect.top + itemHeight;
			}
			
			freeFlowItem.e = itemRect;
			
			map.put(section.a(row), freeFlowItem);
		}
	}

	@Override
	public HashMap<Object, com.comcast.freeflow.core.b_2> getItemProxies(
			int iX, int iY) {
		
		// Only items whose rectangles overlap the visible window at (iX, iY) are returned.
		Rect viewRect = new Rect(iX, iY, iX + width, iY + height);
		
		HashMap<Object, com.comcast.freeflow.core.b_2> result = new HashMap<Object, com.comcast.freeflow.core.b_2>();
		
		for (Map.Entry<Object, com.comcast.freeflow.core.b_2> entry : map.entrySet()) {
			com.comcast.freeflow.core.b_2 item = entry.getValue();
			
			if (Rect.intersects(item.e, viewRect)) {
				result.put(entry.getKey(), item);
			}
		}
		
		return result;
	}

	@Override
	public com.comcast.freeflow.core.b_2 getFreeFlowItemForItem(Object item) {
		return map.get(item);
	}

	@Override
	public int getContentWidth() {
		return 0;
	}

	@Override
	public int getContentHeight() {
		return itemHeight * 2;
	}

	public com.comcast.freeflow.core.b_2 getItemAt(float iX, float iY) {
		return com.comcast.freeflow.c.a_2.a(this.map, (int) iX, (int) iY);
	}

	public void setLayoutParams(a_2.a_3 iParams) {
		
	}

	@Override
	public boolean verticalScrollEnabled() {
		return true;
	}

	@Override
	public boolean horizontalScrollEnabled() {
		return false;
	}
}
