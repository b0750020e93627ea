// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ReferenceProviderType.
package com.intellij.psi;

public class ReferenceProviderType {
  private final String myId;
  public ReferenceProviderType(String id) { myId = id; }
  /** The provider registered for this type: none in the stand-in host. */
  public PsiReferenceProvider getProvider() { return null; }
  public String toString() { return myId; }
}
