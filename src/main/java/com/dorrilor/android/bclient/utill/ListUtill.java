/*
 * Treats a null list the same as a list with no elements.
 */
package com.dorrilor.android.bclient.utill;

import java.util.List;

public class ListUtill {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
