// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.InheritanceUtil.
package com.intellij.psi.util;

public class InheritanceUtil {
}
