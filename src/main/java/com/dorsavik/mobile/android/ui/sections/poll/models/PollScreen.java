/*
 * Describes the poll's screens as a navigation graph: each constant binds a fragment class to its
 * next screen, an optional alternative next screen, whether it ends the flow and whether the done
 * button shows. The flow starts at WELCOME, which leads to LOCATION or FIND; FIND leads to
 * LOCATION, LOCATION to BUDGET or LOCATION_CHANGE, and LOCATION_CHANGE to BUDGET. BUDGET then
 * leads to BEDROOMS and on to TIMELINE. findByClass maps a shown fragment back to its constant,
 * getInstance builds a fresh fragment for a constant, and getPreviousScreen walks backwards by
 * declaration order.
 */
package com.dorsavik.mobile.android.ui.sections.poll.models;

import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollBaseFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollBedroomsFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollBudgetFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollFindFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollLocationChangeFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollLocationFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollTimelineFragment;
import com.dorsavik.mobile.android.ui.sections.poll.PollWelcomeFragment;
import com.dorsavik.models.IScreen;

import java.util.Arrays;
import java.util.List;

public enum PollScreen implements IScreen {

    /**
     * TIMELINE is the only constant that finishes the flow, shows the done button and has no next
     * screen.
     */
    TIMELINE(PollTimelineFragment.class, true, null, null, true),
    BEDROOMS(PollBedroomsFragment.class, false, TIMELINE, null, false),
    BUDGET(PollBudgetFragment.class, false, BEDROOMS, null, false),
    LOCATION_CHANGE(PollLocationChangeFragment.class, false, BUDGET, null, false),
    LOCATION(PollLocationFragment.class, false, BUDGET, LOCATION_CHANGE, false),
    FIND(PollFindFragment.class, false, LOCATION, null, false),
    WELCOME(PollWelcomeFragment.class, false, LOCATION, FIND, false);

    private final Class<? extends PollBaseFragment> cls;
    private final boolean isFinish;
    private final PollScreen nextScreen;
    private final PollScreen alternativeNext;
    private final boolean isDoneButtonVisible;

    PollScreen(Class<? extends PollBaseFragment> cls, boolean isFinish, PollScreen nextScreen, PollScreen alternativeNext, boolean isDoneButtonVisible) {
        this.cls = cls;
        this.isFinish = isFinish;
        this.nextScreen = nextScreen;
        this.alternativeNext = alternativeNext;
        this.isDoneButtonVisible = isDoneButtonVisible;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public PollScreen getNextScreen() {
        return nextScreen;
    }

    public PollScreen getAlternativeNext() {
        return alternativeNext;
    }

    public boolean isDoneButtonVisible() {
        return isDoneButtonVisible;
    }

    @Override
    public Class<? extends BaseFragment> getCls() {
        return cls;
    }

    /**
     * A linear scan comparing Class identity; a class bound to no constant, such as
     * PollBaseFragment itself, gives null.
     */
    public static PollScreen findByClass(Class<? extends PollBaseFragment> cls) {
        for (PollScreen screen : values()) {
            if (cls == screen.cls) {
                return screen;
            }
        }
        return null;
    }

    @Override
    public BaseFragment getInstance() {
        BaseFragment instance = null;
        try {
            // newInstance needs a public no-argument constructor; any exception is swallowed, so
            // callers must be ready for a null fragment.
            instance = getCls().newInstance();
        } catch (Exception ignore) {
        }
        return instance;
    }

    /**
     * The constants are declared in reverse flow order, so the previous screen is the next
     * constant. For example, BEDROOMS gives BUDGET and FIND gives WELCOME. WELCOME (the last) and
     * null (index -1) both give WELCOME. Reordering the constants changes this.
     */
    public static PollScreen getPreviousScreen(PollScreen screen) {
        List<PollScreen> list = Arrays.asList(PollScreen.values());

        int previousIndex = list.indexOf(screen);
        return previousIndex >= 0 && previousIndex < list.size() - 1 ? list.get(previousIndex + 1) : WELCOME;
    }
}
