// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.JavaSourceFilterScope.
package com.intellij.psi.impl.search;

public class JavaSourceFilterScope {
}
