// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.TemplateLanguage.
package com.intellij.psi.templateLanguages;

public interface TemplateLanguage {
}
