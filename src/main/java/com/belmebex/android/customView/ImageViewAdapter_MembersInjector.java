/*
 * Supplies ImageViewAdapter with its Picasso instance. The provider is kept at construction, and
 * both injectMembers and the static injectPicasso read one Picasso from it per call and assign it
 * to the adapter's picasso field, which onBindViewHolder dereferences.
 */
package com.belmebex.android.customView;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageViewAdapter_MembersInjector implements MembersInjector<ImageViewAdapter> {
  private final Provider<Picasso> picassoProvider;

  public ImageViewAdapter_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ImageViewAdapter> create(Provider<Picasso> picassoProvider) {
    return new ImageViewAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(ImageViewAdapter instance) {
    // Only injectMembers checks for a null target, so it fails fast with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether adapters share one Picasso depends on the
    // provider.
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(
      ImageViewAdapter instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
