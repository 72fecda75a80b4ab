package com.welverix.helper.Retrofit;

/**
 * The app's API from its one Retrofit client (ApiClient).
 */
public class RetrofitBuilder {

    public static <T> T create(Class<T> service) {
        return ApiClient.getClient().create(service);
    }
}
