// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightField.
package com.intellij.psi.impl.light;

public class LightField {
}
