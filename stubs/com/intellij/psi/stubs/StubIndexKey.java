// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubIndexKey.
package com.intellij.psi.stubs;

public interface StubIndexKey<T, U> {
}
