// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.DummyHolder.
package com.intellij.psi.impl.source;

public class DummyHolder {
}
