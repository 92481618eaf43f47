// Stand-in for net.runelite.rs.Reflection: the reflective look-ups and calls that the client's
// reflection checks make, done with java.lang.reflect (declared members, made accessible).
package net.runelite.rs;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflection {
  private Reflection() {}

  public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
    for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getName().equals(name)) {
          f.setAccessible(true);
          return f;
        }
      }
    }
    throw new NoSuchFieldException(name);
  }

  public static String getMethodName(Method method) {
    return method.getName();
  }

  public static Class<?>[] getParameterTypes(Method method) {
    return method.getParameterTypes();
  }

  /**
   * This stub returns the field's raw value, with no getter multiplier from the field's
   * annotation, unlike RuneLite's class.
   */
  public static int getInt(Field field, Object obj) throws IllegalAccessException {
    field.setAccessible(true);
    return field.getInt(obj);
  }

  public static void setInt(Field field, Object obj, int value) throws IllegalAccessException {
    field.setAccessible(true);
    field.setInt(obj, value);
  }

  public static Object invoke(Method method, Object obj, Object[] args)
      throws IllegalAccessException, InvocationTargetException {
    method.setAccessible(true);
    return method.invoke(obj, args);
  }
}
