/*
 * Assembles an OkHttpClient for Dagger. Each get() fetches a Cache, an HttpLoggingInterceptor and
 * a CookieManager from their three providers and hands all three to NetworkModule.okhttpClient.
 * The constructor and create only store the references, so no provider runs until get() is called.
 */
package com.belmebex.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  public NetworkModule_OkhttpClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CookieManager> cookieManagerProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are read left to right in argument order on every call, and no client is kept
    // in this class. A null from okhttpClient throws with the message below instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.okhttpClient(
            cacheProvider.get(), loggingInterceptorProvider.get(), cookieManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This static twin of the constructor takes the same four arguments in the same order; swapping
   * two providers of different types would not compile.
   */
  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CookieManager> cookieManagerProvider) {
    return new NetworkModule_OkhttpClientFactory(
        module, cacheProvider, loggingInterceptorProvider, cookieManagerProvider);
  }
}
