// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.JavaDummyHolder.
package com.intellij.psi.impl.source;

public interface JavaDummyHolder {
}
