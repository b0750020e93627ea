// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightIdentifier.
package com.intellij.psi.impl.light;

public class LightIdentifier {
}
