// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateManagerImpl.
package com.intellij.codeInsight.template.impl;

public class TemplateManagerImpl {
  /** The template running in the editor; the stand-in host runs none, so null. */
  public static TemplateState getTemplateState(com.intellij.openapi.editor.Editor editor) { return null; }
}
