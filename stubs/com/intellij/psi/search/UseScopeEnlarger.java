// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.UseScopeEnlarger.
package com.intellij.psi.search;

public class UseScopeEnlarger {
}
