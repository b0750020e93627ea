// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.linter.JSLinterInspection.
package com.intellij.lang.javascript.linter;

public abstract class JSLinterInspection extends com.intellij.codeInspection.LocalInspectionTool {
  /** No inspection profile in the stand-in host turns a linter on. */
  public static boolean isToolEnabled(com.intellij.openapi.project.Project project, Class<? extends JSLinterInspection> inspectionClass) {
    return false;
  }
}
