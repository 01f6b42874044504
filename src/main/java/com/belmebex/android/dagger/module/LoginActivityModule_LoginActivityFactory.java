/*
 * Factory form of LoginActivityModule's provider: get() asks the module for its stored activity.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.LoginActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginActivityModule_LoginActivityFactory implements Factory<LoginActivity> {
  private final LoginActivityModule module;

  public LoginActivityModule_LoginActivityFactory(LoginActivityModule module) {
    this.module = module;
  }

  @Override
  public LoginActivity get() {
    // A module built with a null activity passes construction but fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.loginActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginActivity> create(LoginActivityModule module) {
    return new LoginActivityModule_LoginActivityFactory(module);
  }
}
