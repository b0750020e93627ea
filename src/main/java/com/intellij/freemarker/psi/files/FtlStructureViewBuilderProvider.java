/*
 * Gives FreeMarker files a structure view built on the template language builder, whose main tab
 * shows a tree from FtlStructureViewModel. The main file is cast to FtlFile, so the main file must
 * be a FreeMarker file.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.StructureViewComposite;
import com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlStructureViewBuilderProvider implements PsiStructureViewFactory {

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(PsiFile psiFile) {
        return new TemplateLanguageStructureViewBuilder(psiFile) {
            @Override
            protected StructureViewComposite.StructureViewDescriptor createMainView(FileEditor fileEditor, final PsiFile mainFile) {
                // An anonymous tree-based builder supplies the model, and its view is created
                // right away for the given editor and the main file's project.
                StructureView structureView = new TreeBasedStructureViewBuilder() {
                    @NotNull
                    @Override
                    public StructureViewModel createStructureViewModel() {
                        return new FtlStructureViewModel((FtlFile) mainFile);
                    }
                }.createStructureView(fileEditor, mainFile.getProject());
                // The tab takes its title from FreeMarkerBundle and its icon from the main file's
                // file type.
                return new StructureViewComposite.StructureViewDescriptor(FreeMarkerBundle.message("tab.structureview.ftl.view"), structureView, mainFile.getFileType().getIcon());
            }
        };
    }
}
