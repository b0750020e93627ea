// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunnableState.
package com.intellij.execution.configurations;

public interface RunnableState extends RunProfileState {
}
