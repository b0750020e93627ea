/*
 * Decides which files get the browser profile panel. A panel is created for JSP or JSPX file
 * types, for files whose language is HTML or XHTML, and for language file types whose language ID
 * is "JavaScript". Every other file gets null, meaning no panel.
 */
package com.intellij.jsp.impl.browserprofile;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BrowserProfileProvider implements HectorComponentPanelsProvider {
  @NonNls private static final String JAVA_SCRIPT = "JavaScript";

  @Nullable
  public HectorComponentPanel createConfigurable(@NotNull PsiFile file) {
    final FileType fileType = file.getFileType();
    // Four checks compare the file type and two compare the file's language, so an HTML-language
    // file with some other file type still qualifies.
    if (StdFileTypes.JSPX != fileType &&
        StdFileTypes.JSP != fileType &&
        StdLanguages.HTML != file.getLanguage() &&
        StdLanguages.XHTML != file.getLanguage() &&
        !(fileType instanceof LanguageFileType &&
          JAVA_SCRIPT.equals(((LanguageFileType)fileType).getLanguage().getID()))) return null;

    return new BrowserProfileForFile(file);
  }
}
