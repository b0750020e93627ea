// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateManager.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** Creates and runs live templates; the stand-in has no editor to run them in. */
public class TemplateManager {
  public static TemplateManager getInstance(Project project) {
    return new TemplateManager();
  }

  public Template createTemplate(String key, String group) {
    return new Template();
  }

  public Template createTemplate(String key, String group, String text) {
    Template template = new Template();
    template.addTextSegment(text);
    return template;
  }

  public void startTemplate(Editor editor, Template template) {
  }

  public void startTemplate(Editor editor, Template template, boolean inSeparateCommand, java.util.Map<String, String> predefinedVarValues, TemplateEditingAdapter listener) {
  }

  public void startTemplate(Editor editor, Template template, TemplateEditingAdapter listener) {
  }
}
