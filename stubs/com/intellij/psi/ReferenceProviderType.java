// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ReferenceProviderType.
package com.intellij.psi;

public class ReferenceProviderType {
  private final String myId;
  public ReferenceProviderType(String id) { myId = id; }
  /** The provider registered for this type (see ReferenceProvidersRegistry); null when none is. */
  public PsiReferenceProvider getProvider() { return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getInstance().getProviderByType(this); }
  public String toString() { return myId; }
}
