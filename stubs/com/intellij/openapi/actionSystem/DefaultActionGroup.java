// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DefaultActionGroup.
package com.intellij.openapi.actionSystem;

public class DefaultActionGroup {
}
