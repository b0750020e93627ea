// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StringStubIndexExtension.
package com.intellij.psi.stubs;

public class StringStubIndexExtension<T> {
}
