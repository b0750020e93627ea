// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.diagnostic.Logger.
package com.intellij.openapi.diagnostic;

public interface Logger {
}
