// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ToggleAction.
package com.intellij.openapi.actionSystem;

public class ToggleAction {
}
