// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ParametersList.
package com.intellij.execution.configurations;

public class ParametersList {
}
