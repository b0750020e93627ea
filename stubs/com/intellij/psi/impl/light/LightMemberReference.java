// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightMemberReference.
package com.intellij.psi.impl.light;

public class LightMemberReference {
}
