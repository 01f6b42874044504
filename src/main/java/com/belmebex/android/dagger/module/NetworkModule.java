/*
 * Builds the app's HTTP stack. One logging interceptor, disk cache and cookie manager feed a
 * shared OkHttp client, which backs the default Retrofit and the mvc, maps and signature ones. The
 * customkid Retrofit gets its own cookieless client. Each API interface is created from the
 * Retrofit its provider's qualifier names, and every binding is scoped, so it is built once per
 * component.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belmebex.android.dagger.scope.ApplicationScope;
import com.belmebex.android.services.GenericSearchService;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.MapsAPIService;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.UploadFileService;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Constants;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module(includes = {AppModule.class})
public class NetworkModule {

    public NetworkModule() {

    }

    @Provides
    @ApplicationScope
    public HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Only the request line and status are logged, so cookies and credentials stay out of the log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }

    @Provides
    @ApplicationScope
    Cache httpCache(Application application) {
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and OkHttp evicts the oldest entries
        // past it. The customkid client uses a different directory because two live Cache objects
        // must not share one.
        return new Cache(new File(application.getCacheDir(), "okhttp.cache"), 10 * 1024 * 1024);
    }


    @Provides
    @ApplicationScope
    CookieManager cookieManager() {
        CookieManager manager = new CookieManager();
        // ACCEPT_ALL stores cookies for any domain, not only domains matching the responding
        // server as the default policy requires. The default store is in memory, so cookies last
        // only as long as this manager.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return manager;
    }

    @Provides
    @ApplicationScope
    OkHttpClient okhttpClient(Cache cache, HttpLoggingInterceptor loggingInterceptor, CookieManager manager) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so logging sees each request
        // before the user-agent header below is attached.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // addHeader appends rather than replaces, so a request that already has a
                // user-agent header ends up with two values.
                builder.addHeader("user-agent", Constants.USER_AGENT);
                request = builder.build();
                return chain.proceed(request);
            }
        });
        builder.cache(cache);
        // Every Retrofit built on this client, the maps one included, shares one cookie store.
        // OkHttp still sends each cookie only to hosts that match its domain.
        builder.cookieJar(new JavaNetCookieJar(manager));
        return builder.build();
    }

    // Same as okhttpClient but without a cookie jar
    @ApplicationScope
    OkHttpClient okHttpCustomClient(Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        // Not a binding. It is called directly from customkidRetrofit with freshly built cache and
        // interceptor objects, not the scoped ones.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                builder.addHeader("user-agent", Constants.USER_AGENT);
                request = builder.build();
                return chain.proceed(request);
            }
        });
        // With no cookie jar set, OkHttp keeps no cookies. Set-Cookie responses are dropped, and
        // no cookie from the shared manager is sent.
        builder.cache(cache);
        return builder.build();
    }

    @Provides
    @ApplicationScope
    Gson gson() {
        return new GsonBuilder().create();
    }

    @Provides
    @ApplicationScope
    Retrofit retrofit(Gson gson, OkHttpClient client, Application application) {
        // This binding is unqualified, so any Retrofit injection point without @Named gets it. It
        // backs the REST, generic search, pickup/drop-off, upload and inspection services.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://app.autoservice.example/")
                .client(client)
                .build();
    }

    @Provides
    @Named("customkidRetrofit")
    @ApplicationScope
    Retrofit customkidRetrofit(Gson gson, Application application) {
        // Because this provider is scoped, it runs once per component, so only one custom cache
        // object is created for its directory.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://app.autoservice.example/")
                .client(okHttpCustomClient(new Cache(new File(application.getCacheDir(), "okhttp.custom.cache"), 10 * 1024 * 1024), loggingInterceptor()))
                .build();
    }

    @Provides
    @Named("mvcRetrofit")
    @ApplicationScope
    Retrofit mvcRetrofit(Gson gson, OkHttpClient client, Application application) {
        // The base URL carries an extra path segment ending in a slash. A relative endpoint path p
        // resolves to viewapi/p, while a path that starts with a slash drops the segment and
        // resolves from the host root.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://app.autoservice.example/viewapi/")
                .client(client)
                .build();
    }

    @Provides
    @Named("mapsRetrofit")
    @ApplicationScope
    Retrofit mapsRetrofit(Gson gson, OkHttpClient client, Application application) {
        // This uses the same client as the main API, so maps requests also carry the user-agent
        // header and go through the shared cache and cookie jar.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://maps.googleapis.com/")
                .client(client)
                .build();
    }


    @Provides
    @Named("signatureRetrofit")
    @ApplicationScope
    Retrofit signatureRetrofit(Gson gson, OkHttpClient client, Application application) {
        // This points at a separate API host. In this module, only the signature upload service
        // uses this qualifier.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://api.autoservice.example/")
                .client(client)
                .build();
    }

    @Provides
    @ApplicationScope
    MultiDealerCustomServices multiDealerCustomServices(@Named("customkidRetrofit") Retrofit retrofit) {
        // The qualifier must match customkidRetrofit's exactly; an unknown @Named value makes
        // Dagger fail the graph at compile time.
        return retrofit.create(MultiDealerCustomServices.class);
    }

    @Provides
    @ApplicationScope
    BelmeBexRestService belmeBexRestService(Retrofit retrofit) {
        return retrofit.create(BelmeBexRestService.class);
    }

    @Provides
    @ApplicationScope
    GenericSearchService genericSearchService(Retrofit retrofit) {
        return retrofit.create(GenericSearchService.class);
    }

    @Provides
    @ApplicationScope
    Inbox2Service inbox2Service(@Named("mvcRetrofit") Retrofit retrofit) {
        return retrofit.create(Inbox2Service.class);
    }

    @Provides
    @ApplicationScope
    VehiclePickUpDropOffService vehiclePickUpDropOffService(Retrofit retrofit) {
        return retrofit.create(VehiclePickUpDropOffService.class);
    }

    @Provides
    @ApplicationScope
    MapsAPIService mapsAPIService(@Named("mapsRetrofit") Retrofit retrofit) {
        return retrofit.create(MapsAPIService.class);
    }

    @Provides
    @ApplicationScope
    PdoUploadSignatureService pdoUploadSignatureService(@Named("signatureRetrofit") Retrofit retrofit) {
        return retrofit.create(PdoUploadSignatureService.class);
    }
    @Provides
    @ApplicationScope
    UploadFileService uploadFileService(Retrofit retrofit) {
        return retrofit.create(UploadFileService.class);
    }

    @Provides
    @ApplicationScope
    VehicleInspectionService vehicleInspectionService(Retrofit retrofit) {
        return retrofit.create(VehicleInspectionService.class);
    }
}
