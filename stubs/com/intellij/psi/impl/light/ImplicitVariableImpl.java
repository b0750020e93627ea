// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.ImplicitVariableImpl.
package com.intellij.psi.impl.light;

public class ImplicitVariableImpl {
}
