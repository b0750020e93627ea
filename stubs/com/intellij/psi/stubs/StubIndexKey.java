// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubIndexKey.
package com.intellij.psi.stubs;

public final class StubIndexKey<K, P extends com.intellij.psi.PsiElement> {
  private static final java.util.Map<String, StubIndexKey> ourKeys = new java.util.HashMap<String, StubIndexKey>();
  private final String myName;

  private StubIndexKey(String name) {
    myName = name;
  }

  /** One key per name: asking twice for a name gives the same key. */
  @SuppressWarnings("unchecked")
  public static synchronized <K, P extends com.intellij.psi.PsiElement> StubIndexKey<K, P> createIndexKey(String name) {
    StubIndexKey key = ourKeys.get(name);
    if (key == null) ourKeys.put(name, key = new StubIndexKey<K, P>(name));
    return key;
  }

  public String getName() {
    return myName;
  }

  public String toString() {
    return myName;
  }
}
