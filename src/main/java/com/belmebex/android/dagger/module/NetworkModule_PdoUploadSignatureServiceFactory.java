/*
 * Builds a PdoUploadSignatureService for Dagger by passing the Retrofit from retrofitProvider to
 * NetworkModule.pdoUploadSignatureService. The static create method only stores the module and
 * provider for later get() calls.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.PdoUploadSignatureService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_PdoUploadSignatureServiceFactory implements Factory<PdoUploadSignatureService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_PdoUploadSignatureServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdoUploadSignatureService get() {
    // A new Retrofit lookup and module call happen on each get(). Nothing is kept here, and a null
    // return throws with the message below.
    return Preconditions.checkNotNull(
        module.pdoUploadSignatureService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdoUploadSignatureService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_PdoUploadSignatureServiceFactory(module, retrofitProvider);
  }
}
