// Stand-in for the host IDE (not rebuilt): com.intellij.psi.GenericsUtil.
package com.intellij.psi;

public class GenericsUtil {
}
