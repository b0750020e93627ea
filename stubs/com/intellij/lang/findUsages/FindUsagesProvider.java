// Stand-in for the host IDE (not rebuilt): com.intellij.lang.findUsages.FindUsagesProvider.
package com.intellij.lang.findUsages;

/**
 * Lacks all of IntelliJ's methods.
 */
public interface FindUsagesProvider {
}
