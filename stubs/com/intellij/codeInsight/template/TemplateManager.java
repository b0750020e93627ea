// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateManager.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** Creates and runs live templates; the stand-in runs one without interactive editing: each variable keeps its default value. */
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

  /** Inserts the template's text, each variable given its default value, at the caret. */
  public void startTemplate(Editor editor, Template template) {
    editor.getDocument().insertString(editor.getCaretModel().getOffset(), template.getTextWithDefaultValues(null));
  }

  /**
   * These two overloads insert nothing and never notify the listener, unlike IntelliJ.
   */
  public void startTemplate(Editor editor, Template template, boolean inSeparateCommand, java.util.Map<String, String> predefinedVarValues, TemplateEditingAdapter listener) {
  }

  public void startTemplate(Editor editor, Template template, TemplateEditingAdapter listener) {
  }
}
