// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubElement.
package com.intellij.psi.stubs;

public interface StubElement {
}
