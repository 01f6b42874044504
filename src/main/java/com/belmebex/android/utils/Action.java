package com.belmebex.android.utils;

/**
 * This enum indicates the current action of a pick-up / drop-off trip
 */
public enum Action {
    /**
     * Declaration order fixes ordinal() and compareTo, so add new constants at the end.
     */
    STARTPICKUP,
    ENDPICKUP,
    STARTDROPOFF,
    ENDDROPOFF,
    PICKUPINPROGRESS,
    DROPOFFINPROGRESS,
}
