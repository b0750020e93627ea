// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.TemplateDataLanguageMappings.
package com.intellij.psi.templateLanguages;

public interface TemplateDataLanguageMappings {
}
