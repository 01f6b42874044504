package com.belmebex.android.services;

/**
 * Search service on the default Retrofit. It is injected into ThreadViewFragment, which makes no
 * call on it, so it declares no endpoints.
 */
public interface GenericSearchService {
}
