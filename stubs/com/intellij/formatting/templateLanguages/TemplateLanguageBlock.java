// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageBlock.
package com.intellij.formatting.templateLanguages;

public class TemplateLanguageBlock {
}
