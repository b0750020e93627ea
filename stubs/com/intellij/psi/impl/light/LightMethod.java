// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightMethod.
package com.intellij.psi.impl.light;

public class LightMethod {
}
