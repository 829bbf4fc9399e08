/*
 * Builds two unmodifiable lookup tables once, in the static block, pairing each of the nine
 * primitive classes, void included, with its wrapper class. wrap uses the table keyed by primitive
 * class to turn a type into its boxed form.
 */
package json.internal;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveTypes {
  private static final Map<Class<?>, Class<?>> wrapperToPrimitive;
  private static final Map<Class<?>, Class<?>> primitiveToWrapper;

  static {
    Map<Class<?>, Class<?>> map = new HashMap<>(16);
    Map<Class<?>, Class<?>> map2 = new HashMap<>(16);

    addPair(map, map2, boolean.class, Boolean.class);
    addPair(map, map2, byte.class, Byte.class);
    addPair(map, map2, char.class, Character.class);
    addPair(map, map2, double.class, Double.class);
    addPair(map, map2, float.class, Float.class);
    addPair(map, map2, int.class, Integer.class);
    addPair(map, map2, long.class, Long.class);
    addPair(map, map2, short.class, Short.class);
    addPair(map, map2, void.class, Void.class);
    wrapperToPrimitive = Collections.unmodifiableMap(map);
    primitiveToWrapper = Collections.unmodifiableMap(map2);
  }

  /**
   * Example: int.class gives Integer.class, while String.class has no entry and comes back
   * unchanged. A null class throws NullPointerException.
   */
  public static <T> Class<T> wrap(Class<T> cls) {
    Map<Class<?>, Class<?>> map = wrapperToPrimitive;
    Preconditions.requireNonNull(cls);
    Class<T> cls2 = (Class) map.get(cls);
    return cls2 == null ? cls : cls2;
  }

  /**
   * Records one pair in both directions: map gets primitive to wrapper, and map2 gets wrapper to
   * primitive.
   */
  private static void addPair(Map<Class<?>, Class<?>> map, Map<Class<?>, Class<?>> map2,
      Class<?> cls, Class<?> cls2) {
    map.put(cls, cls2);
    map2.put(cls2, cls);
  }

  public static boolean isPrimitiveWrapper(Type type) {
    return wrapperToPrimitive.containsKey(type);
  }
}
