/*
 * Each test starts from the main screen given by JobSteps.mainScreen and taps views by id in the
 * search filter, My searches or My favourites. It then checks the result in one of three places:
 * the filter parameters stored in PreferencesController, the signed-in user's saved searches, or
 * the row count of a list adapter. The private helpers open the filter and My searches from the
 * main screen, and save a furnished-only search under a unique name. Saving a search and adding a
 * favourite need a user, so those paths call JobSteps.signIn first. The stored filter carries over
 * between the steps of one test, so a saved search can be seen putting its own filter back.
 */
package com.dorsavik.jobs;

import static com.dorsavik.jobs.JobSteps.mainScreen;
import static com.dorsavik.jobs.JobSteps.tap;
import static com.dorsavik.jobs.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dorsavik.AppLauncher;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.CompletionDate;
import com.dorsavik.enums.searchfilter.ProjectStage;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity;
import com.dorsavik.mobile.android.ui.sections.favourites.MyFavouritesActivity;
import com.dorsavik.mobile.android.ui.sections.mysearches.MySearchesActivity;
import com.dorsavik.mobile.android.ui.sections.searchfilter.NHCSearchFilterActivity;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** The search filter, saved searches and my favourites, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Test
    public void filterIsAppliedToTheSearch() {
        RenterActivity main = mainScreen();
        Activity filter = openFilter(main);
        tap(filter, R.id.tv_bedrooms_num2);
        tap(filter, R.id.switch_furnished);
        // The right button applies the filter: the screen finishes, and the taps can be read back
        // from the stored parameters.
        tap(filter, R.id.ll_right_button);

        assertTrue(filter.isFinishing());
        SearchFilterParams saved = PreferencesController.loadSearchFilterParams();
        assertTrue(saved.isFurnished());
        assertTrue(saved.getBedrooms().contains(Bedroom.TWOBEDSPLUS));
    }

    @Test
    public void condoFilterHasItsProjectFields() {
        // The buy button takes the Condo path, which is asserted next, and there the filter shows
        // project fields such as the completion date.
        RenterActivity main = mainScreen(R.id.button_buy);
        assertEquals(Target.Condo, RenterApplication.getCurrentTarget());
        Activity filter = openFilter(main);
        assertNotNull(filter.findViewById(R.id.compl_date_view_search));
        // Index 1 in the project-stage picker is the entry that the check below expects to be
        // stored as Preview.
        PostListingJobsTest.pick(filter, R.id.tv_project_stage, 1);
        tap(filter, R.id.button_aditional_params);
        // The bedroom and completion-date choices are tapped only after the additional-parameters
        // button.
        tap(filter, R.id.tv_bedrooms_num2);
        tap(filter, R.id.tv_compl_date_2016);
        tap(filter, R.id.ll_right_button);

        SearchFilterParams saved = PreferencesController.loadSearchFilterParams();
        assertTrue(saved.getProjectStages().contains(ProjectStage.Preview));
        assertTrue(saved.getBedrooms().contains(Bedroom.TWOBEDSPLUS));
        assertTrue(saved.getCompletionDates().contains(CompletionDate._2016));
    }

    @Test
    public void searchIsSavedFromTheFilter() {
        RenterActivity main = mainScreen();
        String name = saveFurnishedSearch(main, "Furnished ");

        assertNotNull(user().findByName(name));
        // The city's search text is URL-encoded, so the saved URL parses and gives the city back.
        URI url = URI.create(user().findByName(name).getSearchApiUrl());
        // URI.getQuery returns the decoded query, so the plain city name can match it. The
        // trailing "&" needs another parameter after searchtext, so the whole value must match.
        // The query itself is the failure message.
        assertTrue(url.getQuery(), url.getQuery().contains("searchtext=" + PreferencesController.loadSearchFilterParams().getCity().getCityFullName() + "&"));
    }

    @Test
    public void savedSearchIsRunAndDeleted() {
        RenterActivity main = mainScreen();
        String name = saveFurnishedSearch(main, "Furnished only ");
        Activity filter = openFilter(main);
        // Tapping the header button and then applying leaves furnished off, so only running the
        // saved search can turn it back on before the later check.
        tap(filter, R.id.button_header);
        tap(filter, R.id.ll_right_button);
        assertFalse(PreferencesController.loadSearchFilterParams().isFurnished());

        Activity searches = openMySearches(main);
        ListView list = (ListView) searches.findViewById(R.id.list_searches);
        int row = rowOf(list, name);
        // getChildAt counts visible children, so this row matches the adapter position only while
        // the list shows from its top.
        list.performItemClick(list.getChildAt(row), row, row);
        AppLauncher.run(500);
        // Running a saved search closes My searches and writes its filter back to the stored
        // parameters.
        assertTrue(searches.isFinishing());
        assertTrue(PreferencesController.loadSearchFilterParams().isFurnished());

        // Reopened to get a fresh list, because the earlier My searches screen has finished.
        searches = openMySearches(main);
        list = (ListView) searches.findViewById(R.id.list_searches);
        int count = list.getAdapter().getCount();
        // performClick returns true only when the button has a click listener, so this also checks
        // that delete is wired.
        assertTrue(list.getChildAt(rowOf(list, name)).findViewById(R.id.button_delete).performClick());
        AppLauncher.run(3000);
        // The count read before the delete must drop by one, and the name must also be gone from
        // the user's searches.
        assertEquals(count - 1, list.getAdapter().getCount());
        assertNull(user().findByName(name));
    }

    @Test
    public void favouritesAreListedOpenedAndRemoved() {
        RenterActivity main = mainScreen();
        JobSteps.signIn(main);
        Activity details = DetailsJobsTest.openListing(main);
        tap(details, R.id.iv_add_to_favourites);
        AppLauncher.run(2000);
        details.finish();

        // findViewById gives null while the button is not in the layout; in that case the profile
        // button is tapped first to bring it up.
        if (main.findViewById(R.id.button_my_favourites) == null) {
            tap(main, R.id.button_my_profile);
        }
        tap(main, R.id.button_my_favourites);
        Activity favourites = JobSteps.follow(main, MyFavouritesActivity.class);
        AppLauncher.run(3000);
        ListView list = (ListView) favourites.findViewById(R.id.favourites_list);
        int count = list.getAdapter().getCount();
        // The listing just added must appear, so the list cannot be empty.
        assertTrue(count > 0);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The details screen opened by the row is closed again, so the next tap lands on the
        // favourites screen.
        JobSteps.follow(favourites, AdsDetailsActivity.class).finish();
        // Activity.findViewById gives the first matching view in the tree, so only one row's
        // remove button is tapped and the list should shrink by one.
        tap(favourites, R.id.iv_remove_from_favourites);
        AppLauncher.run(3000);
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    /**
     * A linear search by saved-search name. A name that isn't found fails the test with that name
     * instead of returning a bad row.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Search) list.getAdapter().getItem(i)).getSavedSearchName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no saved search " + name);
    }

    /** Signs in, then saves a furnished-only search from the filter under a new name, which it returns. */
    private static String saveFurnishedSearch(RenterActivity main, String prefix) {
        JobSteps.signIn(main);
        Activity filter = openFilter(main);
        tap(filter, R.id.switch_furnished);
        // The left button brings up the name field that is filled next; the right button then
        // saves.
        tap(filter, R.id.ll_left_button);
        // System.nanoTime makes each name unique, e.g. "Furnished 123456789", so findByName cannot
        // match a search saved by an earlier run.
        String name = prefix + System.nanoTime();
        type(filter, R.id.et_search_name, name);
        tap(filter, R.id.ll_right_button);
        AppLauncher.run(3000);
        return name;
    }

    private static Activity openFilter(RenterActivity main) {
        tap(main, R.id.button_right);
        Activity filter = JobSteps.follow(main, NHCSearchFilterActivity.class);
        AppLauncher.run(500);
        return filter;
    }

    private static Activity openMySearches(RenterActivity main) {
        if (main.findViewById(R.id.button_my_searches) == null) {
            tap(main, R.id.button_my_profile);
        }
        tap(main, R.id.button_my_searches);
        Activity searches = JobSteps.follow(main, MySearchesActivity.class);
        AppLauncher.run(500);
        return searches;
    }

    private static User user() {
        // The saved-search tests sign in first, so there is a current user whose searches can be
        // looked up.
        return Container.get().getAuthorizationService().getCurrentUser();
    }
}
