/*
 * Feeds the structure view a tree that mirrors the FreeMarker tag hierarchy. The root node stands
 * for the file and is labelled with the root tag's presentable name, and each level below lists
 * the sub-tags of the tag above. Children are built on demand through getChildrenBase, with
 * getFtlChildren shared by the root and by every tag node. Tags whose variable type is callable
 * show the callable icon.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlStructureViewModel extends TextEditorBasedStructureViewModel {

    private final FtlFile myFile;

    public FtlStructureViewModel(FtlFile file) {
        super(file);
        myFile = file;
    }

    protected PsiFile getPsiFile() {
        return myFile;
    }

    @NotNull
    public StructureViewTreeElement getRoot() {
        // getElement can return null here, so both methods fall back to an empty child list or
        // empty text.
        final PsiTreeElementBase root = new PsiTreeElementBase<FtlFile>(myFile) {
            @NotNull
            public Collection<StructureViewTreeElement> getChildrenBase() {
                FtlFile ftlFile = getElement();
                return getFtlChildren(ftlFile == null ? null : ftlFile.getRootTag());
            }

            public String getPresentableText() {
                FtlFile ftlFile = getElement();
                FtlXmlRootTag rootTag = ftlFile == null ? null : ftlFile.getRootTag();
                return rootTag == null ? "" : rootTag.getPresentableName();
            }
        };
        return root;
    }

    /**
     * A null tag yields an empty list. Otherwise each direct sub-tag is wrapped in a node, and
     * that node fetches its own children only when its getChildrenBase is called.
     */
    private static Collection<StructureViewTreeElement> getFtlChildren(FtlXmlTag ftlTag) {
        if (ftlTag == null) {
            return Collections.emptyList();
        }
        List<StructureViewTreeElement> result = new ArrayList<StructureViewTreeElement>();
        for (FtlXmlTag child : ftlTag.getSubTags()) {
            result.add(new FtlXmlTagTreeElement(child));
        }
        return result;
    }

    /**
     * Tree node for one tag; its children come from the same getFtlChildren helper, so the
     * hierarchy can nest to any depth.
     */
    private static class FtlXmlTagTreeElement extends PsiTreeElementBase<FtlXmlTag> {

        public FtlXmlTagTreeElement(FtlXmlTag ftlTag) {
            super(ftlTag);
        }


        public Icon getIcon(boolean open) {
            FtlXmlTag ftlTag = getElement();
            // Only variables whose type resolves to FtlCallableType get the callable icon; every
            // other tag keeps the base class icon.
            if (ftlTag instanceof FtlVariable) {
                FtlCallableType ct = FtlPsiUtil.asInstanceOf(((FtlVariable) ftlTag).getType(), FtlCallableType.class);
                if (ct != null) {
                    return FtlCallableLookupElement.getCallableIcon(ct, false);
                }
            }
            return super.getIcon(open);
        }

        @NotNull
        public Collection<StructureViewTreeElement> getChildrenBase() {
            FtlXmlTag ftlTag = getElement();
            Collection<StructureViewTreeElement> result = getFtlChildren(ftlTag);
            return result;
        }

        public String getPresentableText() {
            FtlXmlTag ftlTag = getElement();
            return ftlTag == null ? "" : ftlTag.getPresentableName();
        }
    }
}
