// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.FormattingModelBuilder;

/** Formats a template file: template blocks are made by {@link #createTemplateLanguageBlock}, data language blocks by that language. */
public abstract class TemplateLanguageFormattingModelBuilder implements FormattingModelBuilder, TemplateLanguageBlockFactory {
}
