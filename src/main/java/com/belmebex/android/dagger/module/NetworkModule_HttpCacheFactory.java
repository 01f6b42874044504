/*
 * Builds the HTTP cache by calling NetworkModule.httpCache with the Application taken from its
 * provider on every get. Nothing is stored between calls, so any reuse comes from how Dagger wraps
 * this factory. A null cache throws NullPointerException instead of being returned.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_HttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_HttpCacheFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.httpCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_HttpCacheFactory(module, applicationProvider);
  }
}
