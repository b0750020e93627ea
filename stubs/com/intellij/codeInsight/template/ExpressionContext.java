// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.ExpressionContext.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
  com.intellij.openapi.project.Project getProject();

  com.intellij.openapi.editor.Editor getEditor();
}
