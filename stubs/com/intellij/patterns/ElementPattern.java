// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.ElementPattern.
package com.intellij.patterns;

public interface ElementPattern<T> {
}
