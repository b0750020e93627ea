/*
 * Builds the formatting model for FreeMarker templates on the template-language framework, making
 * each FreeMarker node an FtlBlock.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFormattingModelBuilder extends TemplateLanguageFormattingModelBuilder {

    public TemplateLanguageBlock createTemplateLanguageBlock(final @NotNull ASTNode node,
                                                             final @Nullable Wrap wrap,
                                                             final @Nullable Alignment alignment,
                                                             final @Nullable List<DataLanguageBlockWrapper> foreignChildren,
                                                             final @NotNull CodeStyleSettings codeStyleSettings) {
        // Passes itself as the block factory, so the blocks the framework creates for child nodes
        // are also built through this method.
        return new FtlBlock(this, codeStyleSettings, node, foreignChildren);
    }

}
