// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.StringPattern.
package com.intellij.patterns;

public interface StringPattern {
}
