// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnActionEvent.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
}
