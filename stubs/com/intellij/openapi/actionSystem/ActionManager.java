// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionManager.
package com.intellij.openapi.actionSystem;

public interface ActionManager {
}
