// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateSettings.
package com.intellij.codeInsight.template.impl;

public interface TemplateSettings {
}
