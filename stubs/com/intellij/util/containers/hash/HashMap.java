// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.hash.HashMap.
package com.intellij.util.containers.hash;

public class HashMap<T, U> extends java.util.HashMap<T, U> {
  public HashMap() {
  }

  public HashMap(java.util.Map<? extends T, ? extends U> map) {
    super(map);
  }

}
