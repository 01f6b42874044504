/*
 * Builds the signature Retrofit by calling NetworkModule.signatureRetrofit with a Gson, an
 * OkHttpClient and the Application. All three come from their providers on each get. The factory
 * keeps only the module and the providers; create is the static way Dagger builds it.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_SignatureRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public NetworkModule_SignatureRetrofitFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so every get asks the three providers again; a null Retrofit throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.signatureRetrofit(gsonProvider.get(), clientProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new NetworkModule_SignatureRetrofitFactory(
        module, gsonProvider, clientProvider, applicationProvider);
  }
}
