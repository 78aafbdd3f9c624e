/*
 * Timeline choices for a poll answer; PollModel parcels them by ordinal.
 */
package com.dorsavik.mobile.android.ui.sections.poll.models;

public enum Timeline {
    _3_MONTHS, _6_MONTHS, _12_MONTHS, _12_PLUS_MONTHS;
}
