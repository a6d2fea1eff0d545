package de.lantedex.utils;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Array helpers that leave the given arrays untouched and return new ones.
 */
public class ArrayUtils {

    public static <T> T[] append(T[] array, T value) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }

    public static <T> T[] append(T[] array, T[] values) {
        T[] result = Arrays.copyOf(array, array.length + values.length);
        System.arraycopy(values, 0, result, array.length, values.length);
        return result;
    }

    /**
     * Every entry equal to value is left out.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] remove(T[] array, T value, Class<T> type) {
        T[] result = (T[]) Array.newInstance(type, array.length);
        int length = 0;
        for (T entry : array) {
            if (!value.equals(entry)) {
                result[length++] = entry;
            }
        }
        return Arrays.copyOf(result, length);
    }
}
