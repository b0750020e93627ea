// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaPsiFacade.
package com.intellij.psi;

public interface JavaPsiFacade {
}
