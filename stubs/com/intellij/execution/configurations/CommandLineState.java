// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.CommandLineState.
package com.intellij.execution.configurations;

public class CommandLineState {
}
