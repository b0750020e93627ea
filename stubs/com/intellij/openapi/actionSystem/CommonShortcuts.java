// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.CommonShortcuts.
package com.intellij.openapi.actionSystem;

public interface CommonShortcuts {
}
