/*
 * Shows a titled list of string options with cancel and done buttons and reports the choice to a
 * PickerListener. setOptions sets the options and the starting choice. Tapping a row only moves
 * the checkmark, by changing selected and redrawing, and nothing is reported until a button is
 * pressed. Cancel restores the value held in originallySelected; done reports the index and
 * whether it differs from that value, then makes the new choice the baseline.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class BottomPickerView extends LinearLayout implements View.OnClickListener {
	
	private RenterButton cancelButton;
	private RenterButton doneButton;
	private ListView listView;
	private List<String> options;
	private String selected;
	/**
	 * Baseline for cancel and for the changed flag; set by setOptions and by a done that changed
	 * the choice, but not by setSelected.
	 */
	private String originallySelected;
	private PickerOptionsAdapter adapter;
	private TextView titleView;
	private PickerListener listener;
	
	public BottomPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.footer_bottom_picker, this);
		cancelButton = (RenterButton) findViewById(R.id.cancel);
		doneButton = (RenterButton) findViewById(R.id.done);
		listView = (ListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.title);
		initView(context);
	}
	
	public BottomPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.footer_bottom_picker, this);
		cancelButton = (RenterButton) findViewById(R.id.cancel);
		doneButton = (RenterButton) findViewById(R.id.done);
		listView = (ListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.title);
		initView(context);
	}

	public BottomPickerView(Context context) {
		super(context);
		inflate(getContext(), R.layout.footer_bottom_picker, this);
		cancelButton = (RenterButton) findViewById(R.id.cancel);
		doneButton = (RenterButton) findViewById(R.id.done);
		listView = (ListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.title);
		initView(context);
	}
	
	public void setTitle(String text) {
		titleView.setText(text);
	}
	
	private void initView(Context context) {
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		adapter = new PickerOptionsAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions map directly to option indexes because the adapter renders options
				// in list order.
				selected = options.get(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, both buttons do nothing, so a cancel does not even restore the
		// earlier choice.
		if (getListener() == null) return;
		int selectedIndex;
		boolean optionChanged;
		switch (v.getId()) {
		case R.id.cancel:
			selected = originallySelected;
			adapter.notifyDataSetChanged();
			getListener().onCanceled(this);
			break;
		case R.id.done:
			// Example: options [A, B, C], with A set at first and C tapped, give index 2 and
			// changed true, and C becomes the baseline. A null list reports index 0, a choice not
			// in the list reports -1, and a null baseline or choice always reports unchanged.
			selectedIndex = options == null ? 0 : options.indexOf(selected);
			optionChanged = originallySelected != null && selected != null && !originallySelected.equals(selected);
			if (optionChanged) {
				originallySelected = selected;
			}
			getListener().onSelected(this, selectedIndex, optionChanged);
			break;
		}
	}

	public PickerListener getListener() {
		return listener;
	}

	public void setListener(PickerListener listener) {
		this.listener = listener;
	}

	/**
	 * Options must be non-null here, since updateListView calls indexOf on them to scroll to the
	 * chosen row.
	 */
	public void setOptions(List<String> options, String selected) {
		this.options = options;
		this.selected = selected;
		originallySelected = selected;
		adapter.notifyDataSetChanged();
		updateListView();
	}
	
	public void setSelected(String option) {
		this.selected = option;
		adapter.notifyDataSetChanged();
		updateListView();
	}
	
	private void updateListView() {
		int i = options.indexOf(selected);
		listView.setSelection(i);
	}
	
	public interface PickerListener {
		void onCanceled(BottomPickerView view);
		void onSelected(BottomPickerView view, int index, boolean changed);
	}
	
	private class PickerOptionsAdapter extends BaseAdapter {
		
		private Context context;
		
		public PickerOptionsAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bottom_picker_row, null);
			}
			TextView titleView = (TextView) convertView.findViewById(R.id.title);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.checkmark);
			if (options != null) {
				String option = options.get(position);
				titleView.setText(option);
				// Entries must be non-null. The chosen row gets a visible checkmark and black
				// text; other rows get dark grey text and an invisible checkmark, which still
				// keeps its space in the row layout.
				if (option.equals(selected)) {
					imageView.setVisibility(View.VISIBLE);
					titleView.setTextColor(context.getResources().getColor(R.color.black));
				} else {
					imageView.setVisibility(View.INVISIBLE);
					titleView.setTextColor(context.getResources().getColor(R.color.dark_grey));
				}
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return options == null ? 0 : options.size();
		}

		@Override
		public Object getItem(int position) {
			// Callers read options by position instead, and getItemId is just the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
	}

}
