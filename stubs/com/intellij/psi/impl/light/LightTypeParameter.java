// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightTypeParameter.
package com.intellij.psi.impl.light;

public class LightTypeParameter {
}
