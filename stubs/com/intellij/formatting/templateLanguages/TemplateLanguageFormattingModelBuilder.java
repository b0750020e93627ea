// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder.
package com.intellij.formatting.templateLanguages;

public class TemplateLanguageFormattingModelBuilder {
}
