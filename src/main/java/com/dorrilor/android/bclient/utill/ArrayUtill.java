/*
 * Finds the element that follows or precedes the first match of a value in an array, and can wrap
 * around at either end. The int and long overloads reject empty arrays, convert the array through
 * ObjectUtill and delegate to the generic versions, which do the scan. The three-argument generic
 * forms pass null as the default.
 */
package com.dorrilor.android.bclient.utill;

public class ArrayUtill {

    /**
     * Throwing here blocks instantiation, even through reflection, because the class only holds
     * static helpers.
     */
    private ArrayUtill() {
        throw new AssertionError();
    }

    /**
     * Unlike the generic form, which returns defaultValue for an empty array, this overload throws
     * for one; source must not be null, since reading its length would throw NullPointerException.
     */
    public static int getNext(int[] source, int item, int defaultValue, boolean circulate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtill.transformIntArray(source), item, defaultValue, circulate);
    }

    public static long getNext(long[] source, long item, long defaultValue, boolean circulate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtill.transformLongArray(source), item, defaultValue, circulate);
    }

    /**
     * Only the first match counts. For {a, b, a} with item a the result is b. For {a, b, c} with
     * item c it is a when circulate is true and defaultValue when false.
     */
    public static <V> V getNext(V[] source, V item, V defaultValue, boolean circulate) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        // -1 marks "not found" until the scan sets a real index.
        int itemIndex = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtill.isEquals(item, source[i])) {
                itemIndex = i;
                break;
            }
        }

        if (itemIndex == -1) {
            return defaultValue;
        }

        // The last element has no successor, so only circulate lets it wrap to the first element.
        if (itemIndex == source.length - 1) {
            return circulate ? source[0] : defaultValue;
        }

        return source[itemIndex + 1];
    }

    public static <V> V getNext(V[] source, V item, boolean circulate) {
        return getNext(source, item, null, circulate);
    }

    public static int getLast(int[] source, int item, int defaultValue, boolean circulate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtill.transformIntArray(source), item, defaultValue, circulate);
    }

    public static long getLast(long[] source, long item, long defaultValue, boolean circulate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtill.transformLongArray(source), item, defaultValue, circulate);
    }

    /**
     * Mirrors getNext but steps backwards. For {a, b, c} with item b the result is a; with item a
     * it is c when circulate is true, otherwise defaultValue.
     */
    public static <V> V getLast(V[] source, V item, V defaultValue, boolean circulate) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        int itemIndex = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtill.isEquals(item, source[i])) {
                itemIndex = i;
                break;
            }
        }

        if (itemIndex == -1) {
            return defaultValue;
        }

        // The first element has no predecessor, so only circulate lets it wrap to the last
        // element.
        if (itemIndex == 0) {
            return circulate ? source[source.length - 1] : defaultValue;
        }

        return source[itemIndex - 1];
    }

    public static <V> V getLast(V[] source, V item, boolean circulate) {
        return getLast(source, item, null, circulate);
    }

    /**
     * Accepts null, so callers need no separate null check.
     */
    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }
}
