/*
 * Builds ids from a 17-digit millisecond timestamp in yyyyMMddHHmmssSSS form followed by random
 * decimal digits. For example, generate(4) returns 21 characters, and a zero or negative count
 * returns the timestamp alone.
 */
package com.huawei.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Time-based ids: the current time as yyyyMMddHHmmssSSS followed by the requested number of
 * random digits.
 */
public final class IdGenerator {
    private static final Random RANDOM = new Random();

    private IdGenerator() {
    }

    public static String generate(int randomDigits) {
        StringBuilder sb = new StringBuilder(
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()));
        for (int i = 0; i < randomDigits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
