// Stands in for the unpublished helper library com.rsung.dhbplugin: null-or-empty tests for
// collections and maps.
package com.rsung.dhbplugin.collection;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
