// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.ObjectPattern.
package com.intellij.patterns;

public class ObjectPattern<T, U> {
}
