// Stand-in for Firebase Realtime Database: an unchanging copy of one location of the in-process
// tree. getValue() builds fresh objects on every call, typed as the real service hands them out:
// String, Long (whole numbers), Double, Boolean, HashMap for a node, ArrayList for a node whose
// keys are list indexes, null for nothing.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toValue(node);
    }

    /** Boolean, String, Long, Double or Integer (primitive classes too); null when nothing is there. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        Object value = toValue(node);
        if (value == null) return null;
        if (valueType == Boolean.class || valueType == boolean.class) {
            if (value instanceof Boolean) return (T) value;
        } else if (valueType == String.class) {
            if (value instanceof String) return (T) value;
        } else if (valueType == Long.class || valueType == long.class) {
            if (isWhole(value)) return (T) Long.valueOf(((Number) value).longValue());
        } else if (valueType == Double.class || valueType == double.class) {
            if (value instanceof Number) return (T) Double.valueOf(((Number) value).doubleValue());
        } else if (valueType == Integer.class || valueType == int.class) {
            if (isWhole(value) && ((Number) value).longValue() == ((Number) value).intValue()) {
                return (T) Integer.valueOf(((Number) value).intValue());
            }
        }
        throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to " + valueType.getName());
    }

    private static boolean isWhole(Object value) {
        return value instanceof Long || (value instanceof Double && (Double) value == Math.rint((Double) value));
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.parsePath(path, false);
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1),
                FirebaseDatabase.nodeAt(node, segments, 0));
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.nodeAt(node, FirebaseDatabase.parsePath(path, false), 0) != null;
    }

    /** In key order: list indexes by value first, then the other keys as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    private static Object toValue(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        // keys 0..n-1 with at least half of them present read back as a list, gaps as null
        long max = -1;
        for (Object k : map.keySet()) {
            Long index = FirebaseDatabase.asIndex((String) k);
            if (index == null) {
                max = -2;
                break;
            }
            max = Math.max(max, index);
        }
        if (max >= 0 && max < 2L * map.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toValue(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) result.put((String) e.getKey(), toValue(e.getValue()));
        return result;
    }
}
