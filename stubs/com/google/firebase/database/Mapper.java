// Stand-in for the Firebase Realtime Database client: turns Java values into tree nodes and back.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Tree nodes are sorted maps (never empty), String, Boolean, Long or Double; null means no data. Lists are stored as maps "0", "1", ... */
final class Mapper {
    /** Firebase key order: keys that are 32-bit integers first, numerically, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** A Java value (data object, Map, List, enum, String, Boolean, number, or JSON from org.json) as a tree node. */
    static Object toTree(Object o) {
        if (o == null || o == JSONObject.NULL) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        TreeMap<String, Object> map = newMap();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) put(map, String.valueOf(i++), item);
        } else if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(map, key, json.opt(key));
            }
        } else if (o instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) o).length(); i++) put(map, String.valueOf(i), ((JSONArray) o).opt(i));
        } else {
            try {
                // Only public fields that are neither static nor transient are read. The Firebase
                // SDK also reads public getters, so a class whose data sits behind getters alone
                // would be stored here as null.
                for (Field f : o.getClass().getFields()) if (stored(f)) put(map, f.getName(), f.get(o));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Can't read the fields of " + o.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(TreeMap<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    private static boolean stored(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers());
    }

    /** A tree node as the given type; fields of data classes that the node lacks keep their initial values. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromTree(Object node, Type type) {
        if (node == null) return null;
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        // With no target type, a map always comes back as a map, even when its keys are 0, 1, 2
        // and so on. The Firebase SDK can give a List for such array-like data instead.
        if (c == Object.class) return node instanceof Map ? fromTree(node, Map.class) : node;
        if (c == String.class && node instanceof String) return node;
        if ((c == Boolean.class || c == boolean.class) && node instanceof Boolean) return node;
        if (c.isEnum() && node instanceof String) return Enum.valueOf((Class) c, (String) node);
        if (node instanceof Number) {
            Number n = (Number) node;
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Byte.class || c == byte.class) return n.byteValue();
            if (c == Number.class) return n;
        }
        if (!(node instanceof Map) || c.isPrimitive() || c.isEnum() || c.getName().startsWith("java.lang.")) throw new IllegalArgumentException("Can't convert " + node.getClass().getSimpleName() + " to " + c.getName());
        Map<String, Object> map = (Map<String, Object>) node;
        if (Map.class.isAssignableFrom(c)) {
            TreeMap<String, Object> out = newMap();
            for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), fromTree(e.getValue(), typeArgument(type, 1)));
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> out = new ArrayList<>();
            for (Object item : map.values()) out.add(fromTree(item, typeArgument(type, 0)));
            return out;
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object o = constructor.newInstance();
            // Values are written only into public fields. The Firebase SDK also calls public
            // setters.
            for (Field f : c.getFields()) {
                Object value = stored(f) ? fromTree(map.get(f.getName()), f.getGenericType()) : null;
                if (value != null) f.set(o, value);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert a map to " + c.getName(), e);
        }
    }

    private static Type typeArgument(Type type, int index) {
        if (!(type instanceof ParameterizedType)) return Object.class;
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        return index < args.length ? args[index] : Object.class;
    }
}
