/*
 * Fetches a list element by index and throws if the list or the fetched element is null; name
 * labels the element check.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListUtils {

    public static Object getItemChecked(ArrayList arrayList, int index, String name) {
        Intrinsics.checkNotNull(arrayList);
        Object obj = arrayList.get(index);
        Intrinsics.checkNotNullExpressionValue(obj, name);
        return obj;
    }
}
