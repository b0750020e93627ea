// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.CustomPropertyScopeProvider.
package com.intellij.psi.impl.search;

public interface CustomPropertyScopeProvider {
}
