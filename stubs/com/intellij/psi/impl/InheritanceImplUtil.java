// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.InheritanceImplUtil.
package com.intellij.psi.impl;

public class InheritanceImplUtil {
}
