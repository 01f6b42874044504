package com.belmebex.android.services;

/**
 * Google Maps web API service on the "mapsRetrofit". Nothing in the app calls it (maps lookups are
 * made with raw URLs), so it declares no endpoints.
 */
public interface MapsAPIService {
}
