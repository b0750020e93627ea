// Stand-in for the host IDE (not rebuilt): com.intellij.lang.injection.ConcatenationAwareInjector.
package com.intellij.lang.injection;

/**
 * Declares no methods, unlike the IDE interface with getLanguagesToInject.
 */
public interface ConcatenationAwareInjector {
}
