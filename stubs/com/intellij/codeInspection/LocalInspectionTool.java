// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalInspectionTool.
package com.intellij.codeInspection;

public class LocalInspectionTool {
}
