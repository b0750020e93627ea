// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunConfigurationBase.
package com.intellij.execution.configurations;

public class RunConfigurationBase {
}
