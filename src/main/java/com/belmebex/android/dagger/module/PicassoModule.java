package com.belmebex.android.dagger.module;

import android.app.Application;

import com.belmebex.android.dagger.scope.ApplicationScope;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import okhttp3.OkHttpClient;

/**
 * Picasso loads images through the app's shared OkHttpClient, so image requests carry the same
 * cookies, user-agent and HTTP cache as the REST calls.
 */
@dagger.Module(includes = {AppModule.class, NetworkModule.class})
public class PicassoModule {

    public PicassoModule() {

    }

    @Provides
    @ApplicationScope
    OkHttp3Downloader okHttp3Downloader(OkHttpClient okHttpClient) {
        return new OkHttp3Downloader(okHttpClient);
    }

    @Provides
    @ApplicationScope
    Picasso picasso(Application application, OkHttp3Downloader okHttp3Downloader) {
        return new Picasso.Builder(application)
                .downloader(okHttp3Downloader)
                .build();
    }
}
