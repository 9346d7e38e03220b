// Stands in for the unpublished helper library com.rsung.dhbplugin: a deep copy of a list, so
// that changing the copied items leaves the original ones as they were.
package com.rsung.dhbplugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /** Copies the items through Java serialization; items that can't be serialized are shared. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> copyList(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(list));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>(list);
        }
    }
}
