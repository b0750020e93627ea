// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightModifierList.
package com.intellij.psi.impl.light;

public class LightModifierList {
}
