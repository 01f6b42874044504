/*
 * Exposes NetworkModule.cookieManager through the Factory interface.
 */
package com.belmebex.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

public final class NetworkModule_CookieManagerFactory implements Factory<CookieManager> {
  private final NetworkModule module;

  public NetworkModule_CookieManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    // Each get() calls the module again. Without caching elsewhere, every call returns a new
    // manager with its own empty cookie store.
    return Preconditions.checkNotNull(
        module.cookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookieManager> create(NetworkModule module) {
    return new NetworkModule_CookieManagerFactory(module);
  }
}
