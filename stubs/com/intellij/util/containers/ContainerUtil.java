// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ContainerUtil.
package com.intellij.util.containers;

public class ContainerUtil {
  /** Maps each value's key (the convertor's result) to the value. */
  public static <K, V> java.util.HashMap<K, V> assignKeys(java.util.Iterator<V> iterator, Convertor<V, K> keyConvertor) {
    final java.util.HashMap<K, V> map = new java.util.HashMap<K, V>();
    while (iterator.hasNext()) {
      final V value = iterator.next();
      map.put(keyConvertor.convert(value), value);
    }
    return map;
  }
  public static <T> boolean intersects(java.util.Collection<? extends T> a, java.util.Collection<? extends T> b) {
    for (T t : a) if (b.contains(t)) return true;
    return false;
  }
  public static <T> T getFirstItem(java.util.Collection<T> items) { return getFirstItem(items, null); }
  public static <T> T getFirstItem(java.util.Collection<T> items, T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }
  public static <T> void addAll(java.util.Collection<T> collection, T... elements) {
    java.util.Collections.addAll(collection, elements);
  }

  public static <T> void addIfNotNull(T element, java.util.Collection<T> result) {
    if (element != null) result.add(element);
  }

  public static <T> void addIfNotNull(java.util.Collection<T> result, T element) {
    if (element != null) result.add(element);
  }

  public static <T, V> java.util.List<V> concat(Iterable<? extends T> list, com.intellij.util.Function<T, ? extends java.util.Collection<? extends V>> fun) {
    final java.util.List<V> result = new java.util.ArrayList<V>();
    for (T t : list) result.addAll(fun.fun(t));
    return result;
  }

  public static <T, V> java.util.List<V> concat(T[] array, com.intellij.util.Function<T, ? extends java.util.Collection<? extends V>> fun) {
    return concat(java.util.Arrays.asList(array), fun);
  }

  public static <T> java.util.List<T> concat(java.util.List<? extends java.util.Collection<? extends T>> lists) {
    final java.util.List<T> result = new java.util.ArrayList<T>();
    for (java.util.Collection<? extends T> list : lists) result.addAll(list);
    return result;
  }

  public static <T> java.util.List<T> createMaybeSingletonList(T element) {
    return element == null ? java.util.Collections.<T>emptyList() : java.util.Collections.singletonList(element);
  }

  public static <T> T find(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  public static <T> T find(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return find(java.util.Arrays.asList(array), condition);
  }

  public static <T> java.util.List<T> findAll(java.util.Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    final java.util.List<T> result = new java.util.ArrayList<T>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T> java.util.List<T> findAll(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return findAll(java.util.Arrays.asList(array), condition);
  }

  public static <T> java.util.List<T> list(T... elements) {
    return java.util.Arrays.asList(elements);
  }

  public static <T, V> java.util.List<V> map(java.util.Collection<? extends T> collection, com.intellij.util.Function<T, V> mapping) {
    final java.util.List<V> result = new java.util.ArrayList<V>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  public static <T, V> java.util.List<V> map(T[] array, com.intellij.util.Function<T, V> mapping) {
    return map(java.util.Arrays.asList(array), mapping);
  }

  public static <T, V> java.util.List<V> map2List(java.util.Collection<? extends T> collection, com.intellij.util.Function<T, V> mapping) {
    return map(collection, mapping);
  }

  public static <T, V> V[] map2Array(java.util.Collection<? extends T> collection, Class<? super V> aClass, com.intellij.util.Function<T, V> mapping) {
    final java.util.List<V> list = map(collection, mapping);
    return list.toArray((V[])java.lang.reflect.Array.newInstance(aClass, list.size()));
  }

  public static <T, V> V[] map2Array(T[] array, Class<? super V> aClass, com.intellij.util.Function<T, V> mapping) {
    return map2Array(java.util.Arrays.asList(array), aClass, mapping);
  }

  public static <T, V> java.util.List<V> mapNotNull(java.util.Collection<? extends T> collection, com.intellij.util.Function<T, V> mapping) {
    final java.util.List<V> result = new java.util.ArrayList<V>();
    for (T t : collection) {
      final V v = mapping.fun(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T, V> java.util.List<V> mapNotNull(T[] array, com.intellij.util.Function<T, V> mapping) {
    return mapNotNull(java.util.Arrays.asList(array), mapping);
  }

  public static <T> boolean process(Iterable<? extends T> iterable, com.intellij.util.Processor<? super T> processor) {
    for (T t : iterable) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public static <T> boolean process(T[] array, com.intellij.util.Processor<? super T> processor) {
    return process(java.util.Arrays.asList(array), processor);
  }

  public static <K, V> V getOrCreate(java.util.Map<K, V> map, K key, com.intellij.openapi.util.Factory<V> factory) {
    V value = map.get(key);
    if (value == null) {
      value = factory.create();
      map.put(key, value);
    }
    return value;
  }

  public static <T, V> java.util.List<V> findAll(java.util.Collection<? extends T> collection, Class<V> instanceOf) {
    java.util.List<V> result = new java.util.ArrayList<>();
    for (T t : collection) if (instanceOf.isInstance(t)) result.add(instanceOf.cast(t));
    return result;
  }

  public static <T, V> java.util.List<V> findAll(T[] array, Class<V> instanceOf) {
    return findAll(java.util.Arrays.asList(array), instanceOf);
  }

  public static <T, V extends T> V findInstance(T[] array, Class<V> aClass) {
    for (T t : array) if (aClass.isInstance(t)) return aClass.cast(t);
    return null;
  }
  public static <T> Object[] map2Array(java.util.Collection<T> collection, com.intellij.util.Function<T, Object> mapping) { Object[] result = new Object[collection.size()]; int i = 0; for (T t : collection) result[i++] = mapping.fun(t); return result; }
  public static <T, V> java.util.Set<V> map2Set(java.util.Collection<? extends T> collection, com.intellij.util.Function<T, V> mapping) {
    final java.util.Set<V> result = new java.util.LinkedHashSet<V>();
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }
  public static <T> void addAll(java.util.Collection<T> collection, Iterable<? extends T> elements) {
    for (T t : elements) collection.add(t);
  }
  /**
   * The iterator here has no remove, so calling it throws UnsupportedOperationException; the
   * platform's backward iterator removes the element from the list.
   */
  public static <T> Iterable<T> iterateBackward(final java.util.List<? extends T> list) {
    return () -> new java.util.Iterator<T>() {
      private final java.util.ListIterator<? extends T> myIterator = list.listIterator(list.size());
      public boolean hasNext() {
        return myIterator.hasPrevious();
      }
      public T next() {
        return myIterator.previous();
      }
    };
  }
  public static <T> boolean exists(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }
}
