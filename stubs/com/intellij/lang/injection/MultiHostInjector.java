// Stand-in for the host IDE (not rebuilt): com.intellij.lang.injection.MultiHostInjector.
package com.intellij.lang.injection;

/**
 * Declares neither getLanguagesToInject nor elementsToInjectIn, unlike the IDE interface.
 */
public interface MultiHostInjector {
}
