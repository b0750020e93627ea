// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.PlatformDataKeys.
package com.intellij.openapi.actionSystem;

public interface PlatformDataKeys {
}
