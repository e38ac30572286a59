package com.ss.union.game.sdk.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility methods to work with Arrays/Lists.
 */
public class ArrayUtils {

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty or NULL.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> array2List(T[] array) {
        // Arrays.asList returns a fixed-size view backed by the array. Writes reach the array, and
        // add or remove throw UnsupportedOperationException.
        if (isEmpty(array)) {
            return null;
        }

        return Arrays.asList(array);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() <= 0;
    }


    /**
     * Method that converts a List into an Array of the elements' common class.
     *
     * @return null if [list] is empty or NULL.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] list2Array(List<T> list) {
        if (isEmpty(list)) {
            return null;
        }

        // Walks to the nearest common superclass of the non-null elements. For [Integer, Long]
        // this starts at Integer and ends at Number. Interfaces are ignored, so [String,
        // StringBuilder] gives Object rather than CharSequence. If every element is null, the
        // result is Object[].
        Class<?> type = null;
        for (T item : list) {
            if (item != null) {
                if (type == null) {
                    type = item.getClass();
                }
                while (!type.isInstance(item)) {
                    type = type.getSuperclass();
                }
            }
        }
        // The runtime array type can be narrower than T. A List<Object> holding only Strings gives
        // a String[], so storing a non-String in it later throws ArrayStoreException.
        Object[] array = (Object[]) Array.newInstance(type == null ? Object.class : type, list.size());

        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return (T[]) array;
    }

    /**
     * Each primitive type needs its own overload, because primitive arrays are not Object[].
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length <= 0;
    }


    public static boolean isEmpty(short[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Short> array2List(short[] array) {
        if (isEmpty(array)) {
            return null;
        }

        // Unlike the Object[] overload, every primitive overload boxes the values into a new,
        // modifiable ArrayList. Changes to the list do not reach the source array.
        List<Short> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }


    public static boolean isEmpty(int[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Integer> array2List(int[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Long> array2List(long[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Long> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Float> array2List(float[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Float> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Double> array2List(double[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Double> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Byte> array2List(byte[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Byte> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Character> array2List(char[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Character> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    public static boolean isEmpty(boolean[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Method that accepts an array and converts it into List.
     *
     * @return NULL if provided [array] is empty/null.
     */
    public static List<Boolean> array2List(boolean[] array) {
        if (isEmpty(array)) {
            return null;
        }

        List<Boolean> list = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }


}
