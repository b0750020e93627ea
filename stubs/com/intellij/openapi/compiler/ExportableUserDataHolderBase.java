// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.ExportableUserDataHolderBase.
package com.intellij.openapi.compiler;

import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps user data by key.
 */
public class ExportableUserDataHolderBase {
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<Key<?>, Object>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }
}
