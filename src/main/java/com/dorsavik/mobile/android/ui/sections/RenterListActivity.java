/*
 * Shows a single- or multiple-choice list described by the RenterListParams in the intent extra
 * EXTRA_RENTER_LIST_PARAMS, and returns the choice under HOME_TYPE_SELECTED_ITEMS. Previously
 * selected positions are checked when the screen opens, shifted by one when the selection type is
 * MinusFirst. Single choice returns the checked position as an int; multiple choice returns the
 * checked items as a Gson JSON list. Done, the title, the back button and Back all end in
 * setHomeTypeResult, except Back for the Condo target, which closes with the default handling.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.adapters.RenterListAdapter;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.mobile.android.ui.listeners.OnHelpButtonClickListener;
import com.dorsavik.models.RenterListParams;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class RenterListActivity extends BaseResultActivity implements View.OnClickListener,
														   AdapterView.OnItemClickListener,
														   OnHelpButtonClickListener {

   /**
    * Normal uses stored positions as they are; MinusFirst treats them as one-based and subtracts
    * one, so a stored 3 checks row 2.
    */
   public enum TypeSelection {
       Normal,
       MinusFirst
   }

   private RenterListAdapter adapter;

   private ListView itemsList;

   private RenterListParams<RenterListItem> listParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_type);
        listParams = (RenterListParams<RenterListItem>) getIntent().getSerializableExtra("EXTRA_RENTER_LIST_PARAMS");
        initHeader();
        adapter = new RenterListAdapter(this, listParams.getItems(), this);
        itemsList = (ListView)findViewById(R.id.lv_hometype);
        itemsList.setChoiceMode(listParams.getChoiceMode());
        itemsList.setItemsCanFocus(false);
        itemsList.setOnItemClickListener(this);
        itemsList.setAdapter(adapter);
        View tvlabel = findViewById(R.id.tv_label);
        View btnDone = findViewById(R.id.button_done);
        btnDone.setOnClickListener(this);
        // The search config decides whether the Done footer and the header label are shown.
        if (!getSearchConfig().hasListFooterButton()) {
            btnDone.setVisibility(View.GONE);
        }
        if (!getSearchConfig().hasListHeaderLabel()) {
            tvlabel.setVisibility(View.GONE);
        }
        setCheckedItems();
    }

    private void setCheckedItems() {
        for (Integer item : listParams.getSelectedItems()) {
            switch (listParams.getSelection()) {
                case MinusFirst: itemsList.setItemChecked(item - 1, true);
                break;
                case Normal: itemsList.setItemChecked(item, true);
                break;
            }
        }
    }

    private void initHeader () {
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(listParams.getTitleResId());
        title.setOnClickListener(this);
        findViewById(R.id.actionbar_back_button).setOnClickListener(this);
    }

    /**
     * The incoming result is overridden: single choice cancels when nothing is checked, and
     * multiple choice becomes RESULT_OK or RESULT_CANCELED depending on the selection. The extra
     * holds an int in single mode and a JSON string in multiple mode, so callers must read it
     * according to the mode. Any other choice mode sends an empty intent with the given result.
     */
    private void setHomeTypeResult(int result) {
        Intent intent = new Intent();
        switch (listParams.getChoiceMode()) {
            case ListView.CHOICE_MODE_SINGLE: {
                int checkedItem = itemsList.getCheckedItemPosition();
                // getCheckedItemPosition gives a negative value when nothing is checked, and that
                // value is still put in the extra.
                if (checkedItem < 0) {
                    result = RESULT_CANCELED;
                }
                intent.putExtra("HOME_TYPE_SELECTED_ITEMS", checkedItem);
            } break;
            case ListView.CHOICE_MODE_MULTIPLE: {
                List<RenterListItem> selectedItems = getSelectedItems();
                // An empty selection counts as a result only when the params allow an empty list.
                if (selectedItems.isEmpty() && !listParams.isCanReturnEmptyList()) {
                    result = RESULT_CANCELED;
                } else {
                    result = RESULT_OK;
                }
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson serialises each
                // RenterListItem.
                String json = gson.toJson(selectedItems, new TypeToken<List<RenterListItem>>() {}.getType());
                intent.putExtra("HOME_TYPE_SELECTED_ITEMS", json);
            } break;
        }
        setResult(result, intent);
        finish();
    }

    /**
     * getCheckedItemPositions can hold keys mapped to false after a row is unchecked, so each
     * value is tested and only true keys become adapter items, in key order.
     */
    private List<RenterListItem> getSelectedItems() {
        SparseBooleanArray items = itemsList.getCheckedItemPositions();
        int key = 0;
        List<RenterListItem> result = new ArrayList<RenterListItem>();
        for (int i = 0; i < items.size(); i++) {
            key = items.keyAt(i);
            if (items.get(key)) {
                result.add(adapter.getItem(key));
            }
        }
        return result;
    }
    
    @Override
    public void onBackPressed() {
    	// For Condo, Back closes through the default handling without setting a result here; for
    	// any other target, Back behaves like Done.
    	if (RenterApplication.getCurrentTarget() == Target.Condo) {
    		super.onBackPressed();
    	} else {
    		setHomeTypeResult(RESULT_OK);
    	}
    }
    
    @Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                setHomeTypeResult(RESULT_OK);
            break;
            case R.id.actionbar_title:
            case R.id.actionbar_back_button:
                onBackPressed();
            break;
            default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With multiple choice and a complex view, row 0 is an exclusive option: checking another
        // row clears row 0, checking row 0 clears all the others, and if nothing is left checked,
        // row 0 is checked again.
        if (listParams.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && listParams.isHasComplexView()) {
            SparseBooleanArray selection = itemsList.getCheckedItemPositions();
            if (position > 0 && selection.get(position)) {
                itemsList.setItemChecked(0, false);
            } if (selection.get(0)) {
                for (int i = 1; i < adapter.getCount(); i++) {
                    itemsList.setItemChecked(i, false);
                }
            } if (nothingChecked()) {
                itemsList.setItemChecked(0, true);
            }
        }
    }

    private boolean nothingChecked() {
        return getSelectedItems().size() == 0;
    }

    @Override
    public void onHelpButtonClicked(RenterListItem item) {
        DialogHelper.showHelpDialog(this, item);
    }
	
}
