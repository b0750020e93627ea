// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ModelMergerUtil.
package com.intellij.util.xml;

public class ModelMergerUtil {
  /**
   * The first of the element's implementations (the element itself when it is not merged) that is of the given class.
   */
  @SuppressWarnings("unchecked")
  public static <T, V> V getImplementation(final T element, final Class<V> clazz) {
    if (element == null) return null;
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject)element).getImplementations()) {
        final V v = getImplementation(o, clazz);
        if (v != null) return v;
      }
      return null;
    }
    return clazz.isInstance(element) ? (V)element : null;
  }

  /**
   * All of the element's implementations (the element itself when it is not merged) that are of the given class.
   */
  @SuppressWarnings("unchecked")
  public static <T, V> java.util.List<V> getImplementations(final T element, final Class<V> clazz) {
    final java.util.List<V> result = new java.util.ArrayList<V>();
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject)element).getImplementations()) {
        result.addAll(getImplementations(o, clazz));
      }
    }
    else if (clazz.isInstance(element)) {
      result.add((V)element);
    }
    return result;
  }

  /** The element's implementations, or the element itself when it is not merged. */
  @SuppressWarnings("unchecked")
  public static <T> java.util.List<T> getImplementations(final T element) {
    if (element instanceof MergedObject) return new java.util.ArrayList<T>((java.util.List<T>)((MergedObject)element).getImplementations());
    final java.util.List<T> result = new java.util.ArrayList<T>();
    if (element != null) result.add(element);
    return result;
  }
  public static <T> java.util.List<T> getFilteredImplementations(final T element) {
    final java.util.List<T> result = new java.util.ArrayList<T>();
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject)element).getImplementations()) {
        result.addAll(getFilteredImplementations((T)o));
      }
    }
    else if (element != null) {
      result.add(element);
    }
    return result;
  }

  public static <T> com.intellij.util.Processor<T> createFilteringProcessor(final com.intellij.util.Processor<T> processor) {
    return new com.intellij.util.Processor<T>() {
      public boolean process(T t) {
        for (T implementation : getFilteredImplementations(t)) {
          if (!processor.process(implementation)) return false;
        }
        return true;
      }
    };
  }
}
