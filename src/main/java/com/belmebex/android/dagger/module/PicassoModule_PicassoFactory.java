/*
 * Builds Picasso through PicassoModule.picasso from the Application and an OkHttp3Downloader, both
 * taken from their providers on each get. The downloader provider in turn depends on the
 * OkHttpClient, so getting a Picasso pulls the client through that chain. A null result throws
 * NullPointerException; create is the static way Dagger builds the factory.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PicassoModule_PicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<OkHttp3Downloader> okHttp3DownloaderProvider;

  public PicassoModule_PicassoFactory(
      PicassoModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttp3Downloader> okHttp3DownloaderProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttp3DownloaderProvider = okHttp3DownloaderProvider;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(
        module.picasso(applicationProvider.get(), okHttp3DownloaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      PicassoModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttp3Downloader> okHttp3DownloaderProvider) {
    return new PicassoModule_PicassoFactory(module, applicationProvider, okHttp3DownloaderProvider);
  }
}
