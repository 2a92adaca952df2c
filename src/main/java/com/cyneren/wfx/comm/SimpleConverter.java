/*
 * Parses a JSON string into T with fastjson, using the Type given at construction; null or empty
 * input returns null.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

public class SimpleConverter<T> implements Converter<String, T> {
    private final Type type;

    public SimpleConverter(Type type) {
        this.type = type;
    }

    @Override
    public T Convert(String s) throws IOException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return JSON.parseObject(s, type);
    }
}
