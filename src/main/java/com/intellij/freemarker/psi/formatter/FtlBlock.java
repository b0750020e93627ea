/*
 * Formats FreeMarker template blocks. It works out each block's indent from where the block sits
 * in the tree and from its element type. Blocks at the top two levels and direct children of the
 * root tag get no indent. Directives and user directives are indented one level, except else and
 * elseif, and all other nodes get none.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Indent;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBlock extends TemplateLanguageBlock {

    protected FtlBlock(@NotNull final TemplateLanguageBlockFactory blockFactory,
                        @NotNull final CodeStyleSettings settings,
                        @NotNull final ASTNode node,
                        @Nullable final List<DataLanguageBlockWrapper> foreignChildren) {
        super(blockFactory, settings, node, foreignChildren);
    }

    public Indent getIndent() {
        // getParent() is checked before getParent().getParent() to avoid dereferencing a missing
        // parent.
        if (getParent() == null || getParent().getParent() == null || isRootTagChild()) return Indent.getNoneIndent();
        IElementType elementType = getNode().getElementType();
        if (elementType instanceof FtlDirectiveType) {
            String name = ((FtlDirectiveType) elementType).getDirectiveName();
            // else and elseif stay level with their opening directive instead of nesting inside
            // it; every other built-in directive gets a normal indent.
            return name.equals("else") || name.equals("elseif") ? Indent.getNoneIndent() : Indent.getNormalIndent();
        } else if (elementType == FtlCompositeElementTypes.USER_DIRECTIVE) {
            return Indent.getNormalIndent();
        }
        return Indent.getNoneIndent();
    }

    /**
     * Also true when the node has no tree parent at all, so such blocks are treated like root-tag
     * children.
     */
    private boolean isRootTagChild() {
        ASTNode parent = getNode().getTreeParent();
        return parent == null || parent.getElementType() == FtlCompositeElementTypes.ROOT_TAG;
    }

    protected IElementType getTemplateTextElementType() {
        return FtlElementTypes.TEMPLATE_TEXT;
    }

    /**
     * Both branches yield no indent, so children added inside any FreeMarker block start with no
     * indent from this block.
     */
    protected Indent getChildIndent() {
        return this.isRootTagChild() ? Indent.getNoneIndent() : Indent.getNoneIndent();
    }
}
