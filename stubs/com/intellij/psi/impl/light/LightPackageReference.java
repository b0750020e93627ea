// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightPackageReference.
package com.intellij.psi.impl.light;

public class LightPackageReference {
}
