// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemKey.
package com.intellij.semantic;

public class SemKey<T> {
  private final String myDebugName;
  private final SemKey<? super T>[] mySupers;

  private SemKey(String debugName, SemKey<? super T>... supers) {
    myDebugName = debugName;
    mySupers = supers;
  }

  public static <T> SemKey<T> createKey(String debugName, SemKey<? super T>... supers) {
    return new SemKey<T>(debugName, supers);
  }

  public <K extends T> SemKey<K> subKey(String debugName, SemKey<? super T>... otherSupers) {
    // Drops otherSupers, unlike IntelliJ, where they join this key as supers.
    return new SemKey<K>(debugName, this);
  }

  public SemKey<? super T>[] getSupers() {
    return mySupers;
  }

  public String toString() {
    return myDebugName;
  }
}
