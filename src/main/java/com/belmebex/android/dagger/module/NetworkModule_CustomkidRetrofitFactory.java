package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_CustomkidRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public NetworkModule_CustomkidRetrofitFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Retrofit get() {
    // Gson and the Application are both read on every call and handed to module.customkidRetrofit; nothing
    // is cached. A null Retrofit throws NullPointerException with the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.customkidRetrofit(gsonProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new NetworkModule_CustomkidRetrofitFactory(module, gsonProvider, applicationProvider);
  }
}
