// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.RunContentManagerImpl.
package com.intellij.execution.ui;

public class RunContentManagerImpl {
}
