/*
 * Swaps in FaceletsLanguage for XHTML and JSPX files whose module has Facelets enabled, and
 * returns null for every other file.
 */
package com.intellij.jsf.facelets.lang;

import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.DirectoryIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsLanguageProvider extends LanguageSubstitutor {
  @Nullable
  public Language getLanguage(@NotNull final VirtualFile file, @NotNull final Project project) {
    // Module lookup needs the directory index, so until it is initialized no substitution happens.
    if (!DirectoryIndex.getInstance(project).isInitialized()) return null;

    final FileType ft = file.getFileType();
    // Both checks must pass; for example, an XHTML file in a module set to AUTO that has a JSF
    // facet passes, while the same file in a module without one gets null.
    if ((ft != XHtmlFileType.INSTANCE && ft != JspxFileType.INSTANCE) || !FaceletsManager.isFaceletsEnabled(project, file)) {
      return null;
    }

    return FaceletsLanguage.INSTANCE;
  }
}
