// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionGroup.
package com.intellij.openapi.actionSystem;

public interface ActionGroup {
}
