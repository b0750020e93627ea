// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnAction.
package com.intellij.openapi.actionSystem;

public class AnAction {
}
