// Stand-in for the com.easy.json API (not served by any registry here): captures the generic type
// that an anonymous subclass names, for EasyJson.fromJson.
package com.easy.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
