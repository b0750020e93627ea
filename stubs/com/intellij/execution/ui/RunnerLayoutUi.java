// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.RunnerLayoutUi.
package com.intellij.execution.ui;

public interface RunnerLayoutUi {
}
