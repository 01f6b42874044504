package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_Retrofit5Factory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public NetworkModule_Retrofit5Factory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Retrofit get() {
    // Gson and the Application are both read on every call and handed to module.retrofit5; nothing
    // is cached. A null Retrofit throws NullPointerException with the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.retrofit5(gsonProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new NetworkModule_Retrofit5Factory(module, gsonProvider, applicationProvider);
  }
}
