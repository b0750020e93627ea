// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.CheckUtil.
package com.intellij.psi.impl;

public class CheckUtil {
}
