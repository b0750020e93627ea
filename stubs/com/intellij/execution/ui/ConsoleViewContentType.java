// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConsoleViewContentType.
package com.intellij.execution.ui;

public interface ConsoleViewContentType {
}
