/*
 * Gson deserializer paired with DateSerializer: a JSON number such as 0 becomes the Date at the
 * Unix epoch.
 */
package com.pelmeria.newsroom.common.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a Date from epoch milliseconds.
 */
public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            return new Date(json.getAsLong());
        } catch (RuntimeException e) {
            // getAsLong throws on a non-numeric element; the error is wrapped so Gson reports a
            // JsonParseException that names the element.
            throw new JsonParseException("not a date: " + json, e);
        }
    }
}
