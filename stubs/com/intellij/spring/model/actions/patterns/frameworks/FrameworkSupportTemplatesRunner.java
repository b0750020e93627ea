// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner.
package com.intellij.spring.model.actions.patterns.frameworks;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;

/**
 * Inserts a framework's beans into a Spring XML file: at the editor's caret, one bean a line, in a write action.
 */
public class FrameworkSupportTemplatesRunner {
  public static void generateSpringBeans(FrameworkSupportProvider provider, Module module, final Editor editor, XmlFile xmlFile) {
    final StringBuilder text = new StringBuilder();
    for (String bean : provider.getBeans()) text.append(bean).append('\n');
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        final Document document = editor.getDocument();
        document.insertString(editor.getCaretModel().getOffset(), text);
      }
    });
  }
}
