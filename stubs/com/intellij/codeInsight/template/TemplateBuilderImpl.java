// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateBuilderImpl.
package com.intellij.codeInsight.template;

public class TemplateBuilderImpl {
}
