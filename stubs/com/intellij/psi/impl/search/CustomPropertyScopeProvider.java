// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.CustomPropertyScopeProvider.
package com.intellij.psi.impl.search;

/** Files beyond the usual ones where a search for a property's usages also looks. */
public interface CustomPropertyScopeProvider {
  com.intellij.openapi.extensions.ExtensionPointName<CustomPropertyScopeProvider> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.customPropertyScopeProvider");

  com.intellij.psi.search.SearchScope getScope(com.intellij.openapi.project.Project project);
}
