/*
 * Copies the non-null elements of an array into a new list, keeping their order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ArrayUtils {
    /**
     * The elements that are not null, in their order.
     */
    public static List filterNotNull(Object[] array) {
        List list = new ArrayList();
        // An empty array or one holding only nulls gives an empty list; a null array throws
        // NullPointerException here.
        for (Object element : array) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
