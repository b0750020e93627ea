// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider.
package com.intellij.psi.templateLanguages;

/** A view provider of a template file whose data language can be configured per file. */
public interface ConfigurableTemplateLanguageFileViewProvider {
  com.intellij.lang.Language getTemplateDataLanguage();
}
