// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider.
package com.intellij.psi.templateLanguages;

public interface ConfigurableTemplateLanguageFileViewProvider {
}
