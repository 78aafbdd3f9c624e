/*
 * Places articles in a two-column, vertically scrolling grid whose first item fills both columns
 * and twice the row height. setDimensions must run before prepareLayout, which reads section 0
 * from itemsAdapter and computes one Rect per item, storing each in a b_2 keyed by the item
 * itself. getItemProxies and getFreeFlowItemForItem answer from that map, and getContentHeight
 * reads the same section.
 */
package com.dorsavik.mobile.android.ui.sections.article.layout;

import android.graphics.Rect;

import com.comcast.freeflow.b.a_2;
import com.comcast.freeflow.b.b_2;
import com.comcast.freeflow.core.e;

import java.util.HashMap;
import java.util.Map;

public class ArticlesLayout extends b_2 implements a_2
	{
	private static final int MARGIN = 5;
	private static final double SIDES_RATIO = 0.75;

	private int itemWidth;
	private int itemHeight;
	private int itemMargin;

	private HashMap<Object, com.comcast.freeflow.core.b_2> map;
	private e section;

	@Override
	public void prepareLayout()
		{
		map = new HashMap<Object, com.comcast.freeflow.core.b_2>();

		section = itemsAdapter.getSection(0);

		int y = 2 * itemMargin; 
		int totalItems = section.b();
		// first item spans both columns, the rest go two per row
		for (int i = 0; i < totalItems; i++)
			{
			com.comcast.freeflow.core.b_2 object = new com.comcast.freeflow.core.b_2();
			object.d = false;
			object.a = i;
			object.b = 0;
			object.c = section.a(i);

			Rect rect = new Rect();

			if (i == 0)
				{
				rect.left = 0;
				rect.top = y;
				rect.right = rect.left + 2 * itemWidth;
				rect.bottom = rect.top + 2 * itemHeight;

				y += (itemHeight + 2 * itemMargin);
				}
			else
				{
				// With width 400 (itemWidth 200, itemHeight 150, margin 5), item 0 spans 0,10 to
				// 400,310; items 1 and 2 have top 320 and right edges 195 and 400; item 3 starts
				// the next row at top 480, 10 pixels below their bottom of 470.
				int row = (i - 1) / 2 + 1;
				int delta = ((i - 1) % 2) * itemWidth;

				if (delta == 0)
					{
					if (row > 1)
						{
						// Only from the second row on does a left-column item add the 10-pixel row
						// gap; the first gap already comes from the increment after item 0.
						y += (2 * itemMargin);
						}

					rect.left = 0;
					}
				else
					{
					rect.left = delta + itemMargin;
					}

				rect.top = y + row * itemHeight;
				rect.right = rect.left + itemWidth - itemMargin;
				rect.bottom = rect.top + itemHeight;
				}

			object.e = rect;

			// Equal items share one key, so a later one replaces the earlier.
			map.put(section.a(i), object);
			}
		}

	@Override
	public void setDimensions(int width, int height)
		{
		super.setDimensions(width, height);

		itemWidth = width / 2; // 2 items horizontally
		itemHeight = (int) (itemWidth * SIDES_RATIO);
		itemMargin = MARGIN;
		}

	@Override
	public HashMap<Object, com.comcast.freeflow.core.b_2> getItemProxies(int x, int y)
		{
		// The visible window comes from the scroll offset plus the inherited width and height;
		// every stored item is tested against it.
		Rect rect = new Rect(x, y, x + width, y + height);

		HashMap<Object, com.comcast.freeflow.core.b_2> items = new HashMap<Object, com.comcast.freeflow.core.b_2>();

		for (Map.Entry<Object, com.comcast.freeflow.core.b_2> item : map.entrySet())
			{
			com.comcast.freeflow.core.b_2 i = item.getValue();

			if (Rect.intersects(i.e, rect))
				{
				items.put(item.getKey(), i);
				}
			}

		return items;
		}

	@Override
	public boolean verticalScrollEnabled()
		{
		return true;
		}

	@Override
	public boolean horizontalScrollEnabled()
		{
		return false;
		}

	@Override
	public com.comcast.freeflow.core.b_2 getFreeFlowItemForItem(Object item)
		{
		return map.get(item);
		}

	@Override
	public int getContentWidth()
		{
		return 0;
		}

	@Override
	public int getContentHeight()
		{
		return 2 * itemHeight + (section.b() / 2) * itemHeight + (section.b() / 2) * 2 * itemMargin;
		}

	public com.comcast.freeflow.core.b_2 getItemAt(float x, float y)
		{
		return com.comcast.freeflow.c.a_2.a(map, (int) x, (int) y);
		}

	public void setLayoutParams(a_2.a_3 layoutParams)
		{
		}
	}
