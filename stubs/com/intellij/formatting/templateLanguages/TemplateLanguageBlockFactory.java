// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory.
package com.intellij.formatting.templateLanguages;

public interface TemplateLanguageBlockFactory {
}
