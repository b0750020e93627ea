// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightClassReference.
package com.intellij.psi.impl.light;

public class LightClassReference {
}
