// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.JavaParameters.
package com.intellij.execution.configurations;

public class JavaParameters {
}
