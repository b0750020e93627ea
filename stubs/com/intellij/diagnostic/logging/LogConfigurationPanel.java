// Stand-in for the host IDE (not rebuilt): com.intellij.diagnostic.logging.LogConfigurationPanel.
package com.intellij.diagnostic.logging;

public class LogConfigurationPanel<T> {
}
