// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.index.JavaMethodNameIndex.
package com.intellij.psi.impl.java.stubs.index;

public interface JavaMethodNameIndex {
}
