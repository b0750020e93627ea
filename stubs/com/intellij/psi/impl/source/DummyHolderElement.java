// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.DummyHolderElement.
package com.intellij.psi.impl.source;

public interface DummyHolderElement {
}
