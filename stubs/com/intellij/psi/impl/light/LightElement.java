// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightElement.
package com.intellij.psi.impl.light;

public interface LightElement {
}
