/*
 * Builds code folding regions for FreeMarker templates by walking the tag tree under the file's
 * root tag. Each multi-line tag folds from just after its name to just before its last character.
 * The walk goes into a tag's sub-tags only after that tag itself got a fold. Folds show "..." and
 * start expanded, and the class is DumbAware, so folding also runs while indexes are being built.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlFoldingBuilder implements FoldingBuilder, DumbAware {

    @NotNull
    @Override
    public FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
        PsiElement element = node.getPsi();
        // Only an FtlFile with a root tag yields regions; any other node, or a file without a root
        // tag, gets the empty array.
        if (element instanceof FtlFile) {
            FtlFile file = (FtlFile) element;
            final FtlXmlRootTag rootTag = file.getRootTag();
            if (rootTag != null) {
                List<FoldingDescriptor> result = new ArrayList<FoldingDescriptor>();
                for (FtlXmlTag tag : rootTag.getSubTags()) {
                    addFoldingDescriptors(result, tag);
                }
                return result.toArray(new FoldingDescriptor[result.size()]);
            }
        }

        return FoldingDescriptor.EMPTY;
    }

    private static void addFoldingDescriptors(List<FoldingDescriptor> result, FtlXmlTag tag) {
        // A tag that fits on one line has nothing to fold, and neither can any of its sub-tags, so
        // the whole branch is skipped.
        if (!tag.textContains('\n')) {
            return;
        }
        PsiElement endNameElement = null;
        // Macro and function signatures fold after their declared name, so the name stays visible.
        // Other tags, and signatures without a name element, fall back to the start tag's name.
        if (tag instanceof FtlSignatureDirective) {
            endNameElement = ((FtlSignatureDirective) tag).getNameElement();
        }
        if (endNameElement == null) {
            endNameElement = tag.getStartTagNameElement();
        }
        if (endNameElement != null) {
            int startOffset = endNameElement.getTextRange().getEndOffset();
            // The minus one keeps the tag's last character outside the fold. For example, a name
            // ending at offset 10 in a tag ending at 40 gives the range 10 to 39, and a fold needs
            // that range to be at least two characters long.
            int endOffset = tag.getTextRange().getEndOffset() - 1;
            if ((startOffset + 1) < endOffset) {
                result.add(new FoldingDescriptor(tag.getNode(), new TextRange(startOffset, endOffset)));
                // Sub-tags are visited only when this tag got a fold, so a tag with no name
                // element or too short a range also keeps its children from folding.
                for (FtlXmlTag subTag : tag.getSubTags()) {
                    addFoldingDescriptors(result, subTag);
                }
            }
        }
    }

    @Override
    public String getPlaceholderText(@NotNull ASTNode node) {
        return "...";
    }

    @Override
    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        return false;
    }
    
}
