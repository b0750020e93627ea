// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemsHolder.
package com.intellij.codeInspection;

public class ProblemsHolder {
}
