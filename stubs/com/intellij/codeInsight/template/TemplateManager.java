// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateManager.
package com.intellij.codeInsight.template;

public interface TemplateManager {
}
