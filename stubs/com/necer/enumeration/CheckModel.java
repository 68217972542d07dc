package com.necer.enumeration;

/**
 * Stand-in for NCalendar (com.necer, no registry serves it): how days are checked. The one mode asked for checks a
 * single day, and a day is always checked: the clicked one, or a default one after the month changes.
 */
public enum CheckModel {
    SINGLE_DEFAULT_CHECKED
}
