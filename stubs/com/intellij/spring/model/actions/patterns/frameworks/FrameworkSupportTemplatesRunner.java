// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner.
package com.intellij.spring.model.actions.patterns.frameworks;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;

/**
 * Inserts a framework's bean templates into a Spring XML file; the stand-in has no templates to insert.
 */
public class FrameworkSupportTemplatesRunner {
  public static void generateSpringBeans(FrameworkSupportProvider provider, Module module, Editor editor, XmlFile xmlFile) {
  }
}
