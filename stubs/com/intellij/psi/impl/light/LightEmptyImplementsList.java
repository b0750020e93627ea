// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightEmptyImplementsList.
package com.intellij.psi.impl.light;

public class LightEmptyImplementsList {
}
