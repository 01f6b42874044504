/*
 * Builds the login screen's injector on top of an existing AppComponent. The builder takes that
 * parent, and initialize wraps the parent's REST-service method in a provider. That provider feeds
 * the members injector that inject uses. Calls must go builder(), appComponent(...), build(), then
 * inject(activity).
 */
package com.belmebex.android.dagger.component;

import com.belmebex.android.LoginActivity;
import com.belmebex.android.LoginActivity_MembersInjector;
import com.belmebex.android.dagger.module.LoginActivityModule;
import com.belmebex.android.services.BelmeBexRestService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginActivityComponent implements LoginActivityComponent {
  private Provider<BelmeBexRestService> getBelmeBexRestServiceProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getBelmeBexRestServiceProvider =
        new Factory<BelmeBexRestService>() {
          // The parent is captured once, when initialize runs, so later changes to the builder do
          // not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BelmeBexRestService get() {
            // This asks the parent every time get() runs. A null from the parent throws
            // NullPointerException instead of being injected.
            return Preconditions.checkNotNull(
                appComponent.getBelmeBexRestService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(getBelmeBexRestServiceProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public LoginActivityComponent build() {
      // The parent is the only required input. Building without it fails here with
      // IllegalStateException.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder loginActivityModule(LoginActivityModule loginActivityModule) {
      // This rejects null and returns the builder. Calling it is optional.
      Preconditions.checkNotNull(loginActivityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
