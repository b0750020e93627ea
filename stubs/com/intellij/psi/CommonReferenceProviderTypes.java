// Stand-in for the host IDE (not rebuilt): com.intellij.psi.CommonReferenceProviderTypes.
package com.intellij.psi;

public interface CommonReferenceProviderTypes {
  static CommonReferenceProviderTypes getInstance(com.intellij.openapi.project.Project project) { return new CommonReferenceProviderTypes() { }; }
  /** The provider of class references from class names. */
  default PsiReferenceProvider getClassReferenceProvider() { return new com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider(); }
  ReferenceProviderType PROPERTIES_FILE_KEY_PROVIDER = new ReferenceProviderType("Properties File Key Provider");
}
