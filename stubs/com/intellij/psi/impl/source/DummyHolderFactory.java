// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.DummyHolderFactory.
package com.intellij.psi.impl.source;

public interface DummyHolderFactory {
}
