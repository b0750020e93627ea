// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateManagerImpl.
package com.intellij.codeInsight.template.impl;

public class TemplateManagerImpl {
}
