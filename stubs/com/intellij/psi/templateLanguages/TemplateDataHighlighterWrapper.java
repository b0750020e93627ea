// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.TemplateDataHighlighterWrapper.
package com.intellij.psi.templateLanguages;

public class TemplateDataHighlighterWrapper {
}
