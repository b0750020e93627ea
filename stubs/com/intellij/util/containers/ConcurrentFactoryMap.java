// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ConcurrentFactoryMap.
package com.intellij.util.containers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentFactoryMap<T, U> extends FactoryMap<T, U> {
  protected Map<T, U> createMap() {
    return new ConcurrentHashMap<T, U>();
  }
}
