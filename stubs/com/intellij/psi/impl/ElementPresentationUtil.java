// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.ElementPresentationUtil.
package com.intellij.psi.impl;

public class ElementPresentationUtil {
}
