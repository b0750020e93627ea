// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.GeneralCommandLine.
package com.intellij.execution.configurations;

public class GeneralCommandLine {
}
