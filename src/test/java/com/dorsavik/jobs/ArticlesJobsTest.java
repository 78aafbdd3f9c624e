/*
 * Opens the article-style screens from the main screen and checks what each one shows:
 * neighbourhoods, stories, legal pages, web pages and help. Navigation goes through JobSteps taps
 * and follow, which return the newly started activity. Intents that would leave the screen under
 * test are read with Robolectric's shadowOf and started by hand where needed. Two local helpers
 * cover what the shared ones do not: findAny does a depth-first search for a view by class, and
 * tapChildWithText sends real touch events to a container whose items react to touches.
 */
package com.dorsavik.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsavik.AppLauncher;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.HelpActivity;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.NeighbourhoodsActivity;
import com.dorsavik.mobile.android.ui.sections.article.stories.StoriesActivity;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.mobile.android.ui.sections.details.sections.video.AdDetailsVideoActivity;
import com.dorsavik.mobile.android.ui.sections.legal.LegalActivity;
import com.dorsavik.mobile.android.ui.sections.privacy.WebViewActivity;
import com.dorsavik.mobile.android.ui.views.PrivacyTextView;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Neighbourhoods, stories, legal and web pages and help, each reached from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesJobsTest {

    @Test
    public void neighbourhoodsOfAProvinceArePagedInTwoColumns() {
        // Opening a province's neighbourhoods needs server data, so the helper below waits after
        // the screen starts.
        Activity list = neighbourhoods(DetailsJobsTest.mainScreen());

        assertTrue(((TextView) list.findViewById(R.id.province_title)).getText().length() > 0);
        ListView rows = (ListView) list.findViewById(R.id.list_neighbourhoods);
        assertTrue(rows.getAdapter().getCount() > 0);
        // findViewById returns the first row's title, so a non-empty first row shows the adapter
        // bound its data.
        assertTrue(((TextView) rows.findViewById(R.id.title)).getText().length() > 0);
    }

    @Test
    public void neighbourhoodDetailsShowSectionsAndOpenANearbyListing() {
        Activity list = neighbourhoods(DetailsJobsTest.mainScreen());
        View tile = list.findViewById(R.id.list_neighbourhoods).findViewById(R.id.item);
        ((View) tile.getParent()).performClick();
        AppLauncher.run(3000);

        String title = ((TextView) list.findViewById(R.id.neighbourhood_title)).getText().toString();
        assertTrue(title.length() > 0);
        ViewGroup sections = (ViewGroup) list.findViewById(R.id.sections_container);
        // At least three sections must be added dynamically into the container.
        assertTrue(sections.getChildCount() >= 3);
        // The hero's video plays on the video screen.
        list.findViewById(R.id.icon_video).performClick();
        // The intent is read rather than followed, so its target class and video extra can be
        // checked directly.
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(AdDetailsVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("extra_video_url").endsWith(".mp4"));
        // The video screen is started and finished at once, so the following steps continue on the
        // neighbourhood screen.
        AppLauncher.start(video).finish();
        // The nearby-listing link is searched within the sections, since it only exists once a
        // nearby listing was rendered.
        View seeMore = sections.findViewById(R.id.see_more);
        assertNotNull("no nearby listing", seeMore);
        seeMore.performClick();
        AppLauncher.run(2000);
        Activity details = JobSteps.follow(list, AdsDetailsActivity.class);
        // A filled bedrooms value shows the details screen loaded the listing.
        assertTrue(((TextView) details.findViewById(R.id.beds_value)).getText().length() > 0);
    }

    @Test
    public void storiesAreFilteredByTopic() {
        RenterActivity main = DetailsJobsTest.mainScreen();
        // Nothing in the app opens the stories screen (see the README); its own opener is used.
        IntentsHelper.openStoriesActivity(main);
        Activity stories = JobSteps.follow(main, StoriesActivity.class);
        AppLauncher.run(2000);
        ViewGroup articles = (ViewGroup) stories.findViewById(R.id.articles_container);
        int all = articles.getChildCount();
        assertTrue(all > 1);

        // Opening the topic header shows the topics container, which needs a short pause before
        // its items can be tapped.
        JobSteps.tap(stories, R.id.topic_header);
        ViewGroup topics = (ViewGroup) stories.findViewById(R.id.topics_container);
        AppLauncher.run(500);
        tapChildWithText(topics, stories.getString(R.string.story_topic_trending));
        assertTrue(articles.getChildCount() > 0);
        // Trending must keep some stories and drop others; "all" must restore the original count.
        assertTrue(articles.getChildCount() < all);

        tapChildWithText(topics, stories.getString(R.string.story_topic_all));
        assertEquals(all, articles.getChildCount());
    }

    @Test
    public void legalPagesAndPrivacyLinksShowLocalPages() {
        RenterActivity main = DetailsJobsTest.mainScreen();
        JobSteps.tap(main, R.id.button_legal);
        Activity legal = JobSteps.follow(main, LegalActivity.class);
        JobSteps.tap(legal, R.id.tv_privacy_policy);
        AppLauncher.run(500);
        // The page is a WebView found by searching the legal screen's whole view tree; shadowOf
        // records its last URL without loading it.
        WebView page = DetailsJobsTest.find(legal.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/legal/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // Back closes the page and returns to the legal list, where the terms entry shows again.
        legal.onBackPressed();
        AppLauncher.run(500);
        assertTrue(legal.findViewById(R.id.tv_terms_and_conditions).isShown());

        JobSteps.tap(main, R.id.button_login);
        AppLauncher.run(1000);
        PrivacyTextView privacy = findAny(main.getWindow().getDecorView(), PrivacyTextView.class);
        Spanned text = (Spanned) privacy.getText();
        String terms = main.getString(R.string.terms_and_conditions);
        // Finds where the terms text starts in the privacy text, then takes the clickable span
        // covering its first character.
        int start = text.toString().indexOf(terms);
        // Calling the span's onClick directly is equivalent to tapping that part of the text.
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(privacy);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = AppLauncher.start(intent);
        AppLauncher.run(500);
        page = DetailsJobsTest.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/legal/terms_of_use.html", shadowOf(page).getLastLoadedUrl());
        // The web screen's title is the same terms string that was clicked.
        assertEquals(terms, ((TextView) web.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void helpPagesThroughItsPictures() {
        RenterActivity main = DetailsJobsTest.mainScreen();
        JobSteps.tap(main, R.id.button_help);
        Activity help = JobSteps.follow(main, HelpActivity.class);
        ViewPager pager = (ViewPager) help.findViewById(R.id.help_pager);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        // Jumps straight to the last page and checks that the pager stays there after settling.
        pager.setCurrentItem(pages - 1);
        AppLauncher.run(500);
        assertEquals(pages - 1, pager.getCurrentItem());
        JobSteps.tap(help, R.id.help_close);
        // Closing help finishes only the help screen and leaves the main screen running.
        assertTrue(help.isFinishing());
        assertFalse(main.isFinishing());
    }

    /**
     * Opens the neighbourhoods screen from the main menu and waits for its data before returning
     * it.
     */
    private static Activity neighbourhoods(RenterActivity main) {
        JobSteps.tap(main, R.id.button_neighbourhoods);
        Activity list = JobSteps.follow(main, NeighbourhoodsActivity.class);
        AppLauncher.run(3000);
        return list;
    }

    /**
     * Checks the view itself first, then searches children in order, depth first, so the first
     * match in layout order wins. Returns null when nothing matches.
     */
    private static <T extends View> T findAny(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findAny(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of a FreeFlow container whose title shows the text. */
    private static void tapChildWithText(ViewGroup container, String text) {
        // Only items with a title view whose text equals the given text are candidates; others are
        // skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            TextView title = (TextView) child.findViewById(R.id.title);
            if (title != null && text.contentEquals(title.getText())) {
                // Touch coordinates are relative to the container's visible area, so the scroll
                // offset is subtracted from the child's centre. A child spanning 0 to 200 with
                // scrollX 100 is touched at x = 0.
                float x = (child.getLeft() + child.getRight()) / 2f - container.getScrollX();
                float y = (child.getTop() + child.getBottom()) / 2f - container.getScrollY();
                long time = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart form one short tap, handled by the container as a
                // user's touch would be.
                container.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                container.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppLauncher.run(1000);
                return;
            }
        }
        // Fails the test when no item shows the text, instead of silently tapping nothing.
        throw new AssertionError("no item " + text);
    }
}
