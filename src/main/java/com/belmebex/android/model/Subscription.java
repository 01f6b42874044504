package com.belmebex.android.model;

/**
 * What a dealer user is subscribed to, as held by DealerUserSubscription(s). Nothing in the app
 * reads its fields, so none are mapped.
 */
public class Subscription {
}
