// Stand-in for the host IDE (not rebuilt): com.intellij.lang.cacheBuilder.WordsScanner.
package com.intellij.lang.cacheBuilder;

/**
 * Lacks all of IntelliJ's methods.
 */
public interface WordsScanner {
}
