// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunProfileState.
package com.intellij.execution.configurations;

public interface RunProfileState {
}
