package com.welverix.helper.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.welverix.helper.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on Utils.BASE_URL.
 */
public class ApiClient {

    public static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Utils.BASE_URL)) {
            Gson gson = new GsonBuilder().setLenient().registerTypeAdapterFactory(new StringAdapter()).create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // answers are handled on the main thread, as on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Reads a JSON array into a list; a string, object or number where the list belongs (the
     * server sends "" for an empty list) reads as an empty list.
     */
    public static class ArrayAdapter<T> extends TypeAdapter<List<T>> {

        public Class<T> adapterClass;

        public ArrayAdapter(Class<T> adapterClass) {
            this.adapterClass = adapterClass;
        }

        @Override
        public List<T> read(JsonReader reader) throws IOException {
            List<T> list = new ArrayList<>();
            Gson gson = new Gson();
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(gson.fromJson(reader, adapterClass));
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
            return list;
        }

        @Override
        public void write(JsonWriter writer, List<T> value) throws IOException {
            new Gson().toJson(value, List.class, writer);
        }
    }
}
