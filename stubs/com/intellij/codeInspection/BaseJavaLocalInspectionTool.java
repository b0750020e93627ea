// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.BaseJavaLocalInspectionTool.
package com.intellij.codeInspection;

public class BaseJavaLocalInspectionTool {
}
