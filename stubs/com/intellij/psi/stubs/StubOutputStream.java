// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubOutputStream.
package com.intellij.psi.stubs;

public interface StubOutputStream {
}
