/*
 * Counts a node as whitespace-only only when it is template text that is blank after trimming.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.formatter.WhiteSpaceFormattingStrategyAdapter;

import org.jetbrains.annotations.NotNull;

public class FtlWhiteSpaceFormattingStrategy extends WhiteSpaceFormattingStrategyAdapter {
    public boolean containsWhitespacesOnly(@NotNull ASTNode node) {
        // Text of "  \n\t" trims to length 0 and counts; any other element type never does,
        // whatever its text.
        return node.getElementType() == FtlElementTypes.TEMPLATE_TEXT &&
                node.getText().trim().length() == 0;
    }
}
