// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConsoleView.
package com.intellij.execution.ui;

public interface ConsoleView {
}
