// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayUtil.
package com.intellij.util;

public class ArrayUtil {
  public static void swap(Object[] array, int i, int j) {
    Object t = array[i];
    array[i] = array[j];
    array[j] = t;
  }
  public static void swap(int[] array, int i, int j) {
    int t = array[i];
    array[i] = array[j];
    array[j] = t;
  }
  public static String[] toStringArray(java.util.Collection<String> collection) {
    return collection.toArray(new String[collection.size()]);
  }
  public static boolean startsWith(Object[] array, Object[] prefix) {
    return array.length >= prefix.length && java.util.Arrays.equals(java.util.Arrays.copyOf(array, prefix.length), prefix);
  }
  public static <T> T[] append(T[] array, T element) {
    T[] result = java.util.Arrays.copyOf(array, array.length + 1);
    result[array.length] = element;
    return result;
  }
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static Object[] toObjectArray(java.util.Collection<?> collection) { return collection.toArray(new Object[collection.size()]); }
  public static <T> T[] mergeArrays(T[] a1, T[] a2, ArrayFactory<T> factory) { T[] result = factory.create(a1.length + a2.length); System.arraycopy(a1, 0, result, 0, a1.length); System.arraycopy(a2, 0, result, a1.length, a2.length); return result; }
  public static <T> T[] mergeArrays(T[] a1, T[] a2) { if (a1.length == 0) return a2; if (a2.length == 0) return a1; T[] result = java.util.Arrays.copyOf(a1, a1.length + a2.length); System.arraycopy(a2, 0, result, a1.length, a2.length); return result; }
  public static <T> int indexOf(T[] objects, T object) { for (int i = 0; i < objects.length; i++) { if (objects[i] == null ? object == null : objects[i].equals(object)) return i; } return -1; }
  public static <T> T[] reverseArray(T[] array) { T[] result = array.clone(); for (int i = 0; i < result.length; i++) result[i] = array[array.length - 1 - i]; return result; }
  public static <T> T getLastElement(T[] array) { return array == null || array.length == 0 ? null : array[array.length - 1]; }
  public static <T> T getFirstElement(T[] array) { return array == null || array.length == 0 ? null : array[0]; }
  public static <T> boolean contains(T o, T... objects) { return indexOf(objects, o) >= 0; }

  public static String[] newStringArray(int count) { return new String[count]; }

  public static <T> T[] append(T[] src, T element, Class<T> componentType) {
    @SuppressWarnings("unchecked") T[] result = (T[])java.lang.reflect.Array.newInstance(componentType, src.length + 1);
    System.arraycopy(src, 0, result, 0, src.length);
    result[src.length] = element;
    return result;
  }
  /**
   * This stub matches by identity (==); the IDE's ArrayUtil.find compares with equals, so an equal
   * but distinct object is not found here.
   */
  public static <T> int find(T[] src, T obj) { for (int i = 0; i < src.length; i++) { if (src[i] == obj) return i; } return -1; }
  public static <T> T[] remove(T[] src, int idx) { T[] result = java.util.Arrays.copyOf(src, src.length - 1); System.arraycopy(src, idx + 1, result, idx, src.length - idx - 1); return result; }
  public static <T> T[] toObjectArray(java.util.Collection<? extends T> collection, Class<T> aClass) { return collection.toArray((T[])java.lang.reflect.Array.newInstance(aClass, collection.size())); }
}
