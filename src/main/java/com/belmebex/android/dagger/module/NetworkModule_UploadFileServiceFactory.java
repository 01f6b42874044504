/*
 * Builds an UploadFileService for Dagger by giving the Retrofit from retrofitProvider to
 * NetworkModule.uploadFileService. The static create method only stores its two arguments.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.UploadFileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_UploadFileServiceFactory implements Factory<UploadFileService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_UploadFileServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UploadFileService get() {
    // Each call asks the provider again and re-runs the module method. A null service fails here
    // with the message below.
    return Preconditions.checkNotNull(
        module.uploadFileService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadFileService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_UploadFileServiceFactory(module, retrofitProvider);
  }
}
