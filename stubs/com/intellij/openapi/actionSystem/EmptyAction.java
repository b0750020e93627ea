// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.EmptyAction.
package com.intellij.openapi.actionSystem;

public interface EmptyAction {
}
