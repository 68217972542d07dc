package com.necer.enumeration;

/**
 * Stand-in for NCalendar (com.necer, no registry serves it): what made the calendar's checked day change: the first
 * showing, a click in the shown month, a swipe to another month, a click on a day of the month before or after, or a
 * call such as jumpDate.
 */
public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, CLICK_PAGE, API
}
