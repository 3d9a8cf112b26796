// Stand-in for the com.easy.json API (not served by any registry here): hands each call on to Gson.
package com.easy.json;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class EasyJson {
    private final Gson gson;

    public EasyJson() {
        this(new Gson());
    }

    EasyJson(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
