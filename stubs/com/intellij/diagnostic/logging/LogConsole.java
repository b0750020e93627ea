// Stand-in for the host IDE (not rebuilt): com.intellij.diagnostic.logging.LogConsole.
package com.intellij.diagnostic.logging;

public interface LogConsole {
}
