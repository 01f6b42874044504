/*
 * Dagger members injector for LoginActivity: it keeps one provider and, in injectMembers, fills
 * the activity's belmeBexRestService field from it, which is why that field cannot be private. A
 * null instance raises NullPointerException. The static helper sets the same field without needing
 * an injector object.
 */
package com.belmebex.android;

import com.belmebex.android.services.BelmeBexRestService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  public LoginActivity_MembersInjector(Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    this.belmeBexRestServiceProvider = belmeBexRestServiceProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    return new LoginActivity_MembersInjector(belmeBexRestServiceProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call; whether a new or shared service comes back depends on that
    // provider's binding.
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }

  public static void injectBelmeBexRestService(
      LoginActivity instance, Provider<BelmeBexRestService> belmeBexRestServiceProvider) {
    instance.belmeBexRestService = belmeBexRestServiceProvider.get();
  }
}
