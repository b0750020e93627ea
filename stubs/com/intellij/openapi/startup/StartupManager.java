// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.startup.StartupManager.
package com.intellij.openapi.startup;

public interface StartupManager {
}
