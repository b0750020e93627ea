// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemKey.
package com.intellij.semantic;

public interface SemKey<T> {
}
