/*
 * Gson factory that supplies an ApiClient.ArrayAdapter for List types, built from the list's
 * element class; for any other type it returns null, so Gson moves on to other factories.
 */
package com.welverix.helper.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class StringAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter adapter = null;
        try {
            Type genericType = type.getType();
            if (type.getRawType() == List.class) {
                // For a raw or wildcard List, one of the casts fails; the catch prints the
                // exception and the method returns null.
                adapter = new ApiClient.ArrayAdapter<>((Class) ((ParameterizedType) genericType).getActualTypeArguments()[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

}
