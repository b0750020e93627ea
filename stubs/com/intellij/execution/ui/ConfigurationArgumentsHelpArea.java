// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConfigurationArgumentsHelpArea.
package com.intellij.execution.ui;

public class ConfigurationArgumentsHelpArea {
}
