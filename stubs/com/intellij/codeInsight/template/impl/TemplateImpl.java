// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateImpl.
package com.intellij.codeInsight.template.impl;

public class TemplateImpl extends com.intellij.codeInsight.template.Template {
}
