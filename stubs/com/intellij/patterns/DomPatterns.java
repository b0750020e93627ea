// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.DomPatterns.
package com.intellij.patterns;

public interface DomPatterns {
}
