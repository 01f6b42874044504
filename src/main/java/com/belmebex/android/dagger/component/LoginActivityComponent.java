/*
 * Activity-scoped injector for LoginActivity. It draws on AppComponent for the services it needs
 * and adds LoginActivityModule's bindings.
 */
package com.belmebex.android.dagger.component;

import com.belmebex.android.LoginActivity;
import com.belmebex.android.dagger.module.LoginActivityModule;
import com.belmebex.android.dagger.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = LoginActivityModule.class, dependencies = AppComponent.class)
public interface LoginActivityComponent {
    void inject(LoginActivity activity);
}
