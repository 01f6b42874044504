/*
 * Hands back the LoginActivity given to its constructor as an activity-scoped binding. Injection
 * therefore receives the exact instance this module was built with.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.LoginActivity;
import com.belmebex.android.dagger.scope.ActivityScope;

import dagger.Provides;

@dagger.Module
public class LoginActivityModule {

    private final LoginActivity loginActivity;

    public LoginActivityModule(LoginActivity loginActivity){
        this.loginActivity=loginActivity;
    }

    @Provides
    @ActivityScope
    public LoginActivity loginActivity(){
        return this.loginActivity;
    }


}
