// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.StandardPatterns.
package com.intellij.patterns;

public interface StandardPatterns {
}
