/*
 * Shows a list of stories that can be narrowed by topic. The views are found in onCreateView and
 * wired in onViewCreated: one container shows stories through StoriesAdapter and ArticlesLayout,
 * and a second, hidden at first, lists every topic and opens from the topic header. Each onResume
 * starts a fresh stories request with this fragment as callback; onSuccess stores the full list
 * and shows it filtered by the selected topic, and a later topic choice refilters that stored list
 * without a new request.
 */
package com.dorsavik.mobile.android.ui.sections.article.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comcast.freeflow.core.AbsLayoutContainer;
import com.comcast.freeflow.core.FreeFlowContainer;
import com.comcast.freeflow.core.b_2;
import com.dorsavik.api.models.stories.StoriesResponse;
import com.dorsavik.api.models.stories.Story;
import com.dorsavik.api.requests.stories.GetStoriesRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.StoryTopic;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.article.layout.ArticlesLayout;
import com.dorsavik.mobile.android.ui.sections.article.stories.adapter.StoriesAdapter;
import com.dorsavik.mobile.android.ui.sections.article.stories.menu.StoriesFilterMenuAdapter;
import com.dorsavik.mobile.android.ui.sections.article.stories.menu.StoriesFilterMenuLayout;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class StoriesFragmnet extends BaseFragment implements View.OnClickListener, WorkerCallback<StoriesResponse> {

    private FreeFlowContainer articlesContainer;
    private FreeFlowContainer topicsContainer;
    private StoriesAdapter articlesAdapter;
    private StoriesFilterMenuAdapter topicsAdapter;
    private TextView title;
    private ViewGroup topicHeader;
    private ImageView arrowIndicator;

    /**
     * The latest request; its callback is removed on pause and before it is replaced on resume.
     */
    private GetStoriesRequest request;

    /**
     * Full unfiltered list from the last successful response; null until the first one arrives.
     */
    private List<Story> stories;
    /**
     * Null until a topic is picked, and treated the same as ALL.
     */
    private StoryTopic selectedTopic;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle b) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = li.inflate(R.layout.fragment_stories, vg, false);
        ImageView back = (ImageView) v.findViewById(R.id.actionbar_back_button);
        back.setOnClickListener(this);
        title = (TextView) v.findViewById(R.id.actionbar_title);
        articlesContainer = (FreeFlowContainer) v.findViewById(R.id.articles_container);
        topicsContainer = (FreeFlowContainer) v.findViewById(R.id.topics_container);
        topicHeader = (ViewGroup) v.findViewById(R.id.topic_header);
        arrowIndicator = (ImageView) v.findViewById(R.id.topic_arrow);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);

        title.setText(getActivity().getString(R.string.stories_title));
        ArticlesLayout layout = new ArticlesLayout();
        articlesAdapter = new StoriesAdapter(getBaseActivity());
        articlesContainer.setLayout(layout);
        articlesContainer.setAdapter(articlesAdapter);


        // The topic list starts hidden; the header click handler below opens it.
        topicsContainer.setVisibility(View.GONE);
        StoriesFilterMenuLayout topicsLayout = new StoriesFilterMenuLayout();
        topicsAdapter = new StoriesFilterMenuAdapter(getBaseActivity());
        topicsContainer.setLayout(topicsLayout);
        topicsContainer.setAdapter(topicsAdapter);
        topicsAdapter.update(StoryTopic.valuesList());
        topicsContainer.setOnItemClickListener(new AbsLayoutContainer.b_2() {
            @Override
            public void onItemClick(AbsLayoutContainer container, b_2 item) {
                // item.a is used as an index into StoryTopic.valuesList(), the same list given to
                // topicsAdapter. The chosen topic is applied at once to the stories already shown.
                selectedTopic = StoryTopic.valuesList().get(item.a);
                topicsAdapter.update(selectedTopic);
                // A topic chosen before any stories load is kept in selectedTopic and applied when
                // onSuccess runs.
                if (stories != null) {
                    articlesAdapter.update(getFilteredStories());
                    articlesContainer.b(false);
                }
            }
        });
        topicHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the topic list; the arrow points up while the list is open and down
                // while it is closed.
                if (topicsContainer.getVisibility() == View.VISIBLE) {
                    topicsContainer.setVisibility(View.GONE);
                    arrowIndicator.setImageResource(R.drawable.article_topic_arrow_down);
                } else {
                    topicsContainer.setVisibility(View.VISIBLE);
                    arrowIndicator.setImageResource(R.drawable.article_topic_arrow_up);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes this fragment as callback of any earlier request before a new one is started.
        if (request != null) {
            request.removeCallback();
        }
        request = new GetStoriesRequest(this);
        request.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (request != null) {
            request.removeCallback();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener; it closes the whole activity.
        switch (view.getId()) {
            case R.id.actionbar_back_button:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onSuccess(StoriesResponse response) {
        // response.List must be non-null; its size is logged before the list is stored.
        Logger.debug(getClass(), "Received stories: " + response.List.size());
        stories = response.List;
        articlesAdapter.update(getFilteredStories());
        articlesContainer.b(false);
    }

    private List<Story> getFilteredStories() {
        List<Story> filteredStories;
        // With no topic or ALL selected, the stored list itself is returned. Otherwise stories are
        // kept when Type equals the topic's type ignoring case, e.g. "News" matches "news". Each
        // Story.Type must be non-null.
        if (selectedTopic == null || selectedTopic == StoryTopic.ALL) {
            filteredStories = stories;
        } else {
            filteredStories = new ArrayList<>();
            // Keeps the stored order, e.g. stories typed news, video, news filtered for news give
            // the first and third.
            for (Story story : stories) {
                if (story.Type.equalsIgnoreCase(selectedTopic.getType())) {
                    filteredStories.add(story);
                }
            }
        }
        return filteredStories;
    }

    /**
     * Failures are only logged: the list keeps what it showed before, and no retry happens until
     * the next onResume.
     */
    @Override
    public void onError(Exception e) {
        Logger.debug(getClass(), "Failed to received stories: " + e);
    }

    /**
     * Same handling for an error model returned by the API.
     */
    @Override
    public void onError(com.dorsavik.api.models.Error e) {
        Logger.debug(getClass(), "Failed to received stories: " + e);
    }
}
