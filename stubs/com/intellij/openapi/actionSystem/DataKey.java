// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataKey.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  private static final java.util.Map<String, DataKey<?>> ourKeys = new java.util.concurrent.ConcurrentHashMap<String, DataKey<?>>();

  /** One key per name, so keys made from the same name are the same key. */
  @SuppressWarnings("unchecked")
  public static <T> DataKey<T> create(String name) {
    return (DataKey<T>)ourKeys.computeIfAbsent(name, DataKey::new);
  }

  public String getName() {
    return myName;
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }
  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) {
    return (T)dataContext.getData(myName);
  }
}
