/*
 * Converts java.util.Date to and from JSON strings in UTC for Gson. Writing always uses the
 * millisecond pattern. Reading parses only up to the seconds with a second format, then adds any
 * fraction by hand, so inputs with no fraction, a short one or a long one all parse. Both methods
 * are synchronized, which serializes use of the two SimpleDateFormat instances, since
 * SimpleDateFormat is not thread-safe.
 */
package com.valvodex.spaintir.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates travel in UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS", e.g. "2015-07-03T07:14:00.000". When
 * reading, the fraction of a second is optional and may have any number of digits, and a trailing
 * "Z" is accepted.
 */
public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;
    /**
     * The input pattern stops at seconds, and parse(text, pos) leaves pos at the first unread
     * character, which is where a fraction or a "Z" begins.
     */
    private final DateFormat dateFormatIn;

    public GsonUTCDateAdapter() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatIn.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(date));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        if (text == null || text.trim().isEmpty())
            return null;
        text = text.trim();
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition does not require the whole string to match, so text after
        // the parsed part is left unread and ignored.
        Date date = dateFormatIn.parse(text, pos);
        if (date == null)
            throw new JsonParseException("Invalid date: " + text);
        // Fraction of a second: the first three digits are milliseconds.
        int i = pos.getIndex();
        if (i < text.length() && text.charAt(i) == '.') {
            int millis = 0;
            int digits = 0;
            // Digits past the third are read but dropped, so ".1234567" gives 123 ms: the value is
            // truncated, not rounded.
            for (i++; i < text.length() && Character.isDigit(text.charAt(i)); i++, digits++) {
                if (digits < 3)
                    millis = millis * 10 + (text.charAt(i) - '0');
            }
            // Scales short fractions up: ".5" leaves millis 5 with digits 1, and two
            // multiplications give 500 ms. A bare "." with no digits leaves millis at 0.
            for (; digits < 3; digits++)
                millis *= 10;
            date = new Date(date.getTime() + millis);
        }
        return date;
    }
}
