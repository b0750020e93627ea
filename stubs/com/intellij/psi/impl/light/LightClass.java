// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightClass.
package com.intellij.psi.impl.light;

public class LightClass {
}
