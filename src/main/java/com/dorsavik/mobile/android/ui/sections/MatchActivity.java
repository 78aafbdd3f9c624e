/*
 * Lists lifestyle matches from the configuration and returns the tapped one to the caller. Each
 * resume clears the list, shows a progress dialog and starts MatchTask, which decodes each match
 * icon off the main thread and appends rows one at a time through publishProgress; the dialog
 * closes when the task ends. Tapping a row sets RESULT_OK with the match under match_type, while
 * the map button returns RESULT_OK with no data.
 */
package com.dorsavik.mobile.android.ui.sections;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.Match;
import com.dorsavik.enums.MatchItem;
import com.dorsavik.helpers.BitmapHelper;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.mobile.android.ui.adapters.MatchListAdapter;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchActivity extends BaseResultActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Dialog progressDialog;

    /**
     * Shared by the adapter and MatchTask, and changed only on the main thread: in onResume,
     * onProgressUpdate and onDestroy.
     */
    private final List<MatchItem> items = new ArrayList<MatchItem>();
    private MatchListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        ListView matchList = (ListView) findViewById(R.id.list_match);
        matchList.setOnItemClickListener(this);
        findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        findViewById(R.id.button_map).setOnClickListener(this);
        // The adapter reads the items list directly, so every change to the list needs
        // notifyDataSetChanged to redraw the rows.
        adapter = new MatchListAdapter(this, 0, items);
        matchList.setAdapter(adapter);
        progressDialog = DialogHelper.getProgressDialog(this);
        AnalyticsTracker.sendScreenName("Lifestyle Match");
    }

    @Override
    protected void onResume() {
        progressDialog.show();
        // The task adds every match again, so the rows of an earlier resume are dropped first.
        items.clear();
        adapter.notifyDataSetChanged();
        List<Match> matchItems = getConfiguration().getConfig().getMatchItems();
        // Converted to an array because AsyncTask.execute takes varargs.
        Match[] matches = matchItems.toArray(new Match[matchItems.size()]);
        new MatchTask().execute(matches);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_button:
                onBackPressed();
                break;
            // Returns RESULT_OK without an intent, unlike a row tap, so the caller receives no
            // match_type.
            case R.id.button_map:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void setMatchResult(Match match) {
        AnalyticsTracker.sendScreenName("Lifestyle Match Map");
        Intent intent = new Intent();
        intent.putExtra("match_type", match);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        DialogHelper.safeClose(progressDialog);
        items.clear();
        super.onDestroy();
    }

    /**
     * Takes matches as params and publishes one built MatchItem per match as progress; it returns
     * no result.
     */
    private class MatchTask extends AsyncTask<Match, MatchItem, Void> {
        @Override
        protected Void doInBackground(Match... params) {
            for (Match match : params) {
                MatchItem item = new MatchItem();
                item.setMatch(match);
                // Bitmap decoding runs on the background thread, and the row appears only once
                // publishProgress delivers the item to the main thread.
                item.setBitmap(BitmapHelper.decodeBitmapFitToWidth(match.getIconResId()));
                publishProgress(item);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(MatchItem... values) {
            Collections.addAll(items, values);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogHelper.safeClose(progressDialog);
            super.onPostExecute(result);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, which matches the adapter's order because rows are
        // only ever appended.
        Match match = items.get(position).getMatch();
        AnalyticsTracker.sendEvent(match.getAnaliticsEvent());
        setMatchResult(match);
    }
}
