// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.LangDataKeys.
package com.intellij.openapi.actionSystem;

public interface LangDataKeys {
}
