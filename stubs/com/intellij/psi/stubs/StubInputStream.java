// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubInputStream.
package com.intellij.psi.stubs;

public interface StubInputStream {
}
