// Stand-in for the com.easy.json API (not served by any registry here): builds an EasyJson on Gson,
// where only fields marked with com.easy.json.annotations.Expose take part when asked.
package com.easy.json;

import com.easy.json.annotations.Expose;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

public class EasyJsonBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    public EasyJsonBuilder excludeFieldsWithoutExposeAnnotation() {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(Expose.class) == null;
            }

            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        });
        return this;
    }

    public EasyJson create() {
        return new EasyJson(builder.create());
    }
}
