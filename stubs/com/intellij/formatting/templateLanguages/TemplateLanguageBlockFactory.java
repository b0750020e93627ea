// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

public interface TemplateLanguageBlockFactory {
  TemplateLanguageBlock createTemplateLanguageBlock(ASTNode node, Wrap wrap, Alignment alignment, List<DataLanguageBlockWrapper> foreignChildren,
                                                    CodeStyleSettings codeStyleSettings);
}
