// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PlatformPatterns.
package com.intellij.patterns;

public interface PlatformPatterns {
}
