/*
 * Registers the singleton FTL file type on FtlLanguage, with the name "FTL", the extension "ftl",
 * a description from the bundle and the FreeMarker icon. Creating it also registers
 * FtlEditorHighlighter as the editor highlighter for this type; the private constructor runs only
 * when INSTANCE is initialized, so the highlighter provider is added once.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerApplicationComponent;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileType extends LanguageFileType implements TemplateLanguageFileType {
    public static final FtlFileType INSTANCE = new FtlFileType();

    private FtlFileType() {
        super(FtlLanguage.INSTANCE);
        // Every editor opened on a file of this type gets an FtlEditorHighlighter built from the
        // project, the file and the colour scheme.
        FileTypeEditorHighlighterProviders.INSTANCE.addExplicitExtension(this, new EditorHighlighterProvider() {
            public EditorHighlighter getEditorHighlighter(@Nullable Project project, @NotNull FileType fileType, @Nullable VirtualFile vFile, @NotNull EditorColorsScheme colors) {
                return new FtlEditorHighlighter(project, vFile, colors);
            }
        });
    }

    @NotNull
    @NonNls
    public String getName() {
        return "FTL";
    }

    @NotNull
    public String getDescription() {
        return FreeMarkerBundle.message("file.type.description");
    }

    @NotNull
    @NonNls
    public String getDefaultExtension() {
        return "ftl";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return FreeMarkerApplicationComponent.FREEMARKER_ICON;
    }
}
