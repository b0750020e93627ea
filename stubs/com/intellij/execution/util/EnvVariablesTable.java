// Stand-in for the host IDE (not rebuilt): com.intellij.execution.util.EnvVariablesTable.
package com.intellij.execution.util;

public class EnvVariablesTable {
}
