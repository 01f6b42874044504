/*
 * Names eighteen filters as enum constants, and values() and ordinal() follow the order declared
 * here.
 */
package com.belmebex.android.utils;

public enum FilterName {
    INBOX,
    READY_FOR_FOLLOW_UP,
    FOLLOWED_UP_WITH,
    UNASSIGNED,
    NO_WELCOME_TEXT_SENT,
    STOP_REQUESTED,
    UNRESPONDED,
    UNOPENED,
    DELAYED_MESSAGES,
    UNREAD_INTERNAL_NOTES,
    SENT,
    DELEGATED,
    NOTIFIER_DEFAULT,
    ARCHIVE,
    VEHICLE_INSPECTION,
    PICKUP_DROPOFF,
    APPOINTMENT,
    SETTINGS_HELP;

}
