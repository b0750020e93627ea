/*
 * Defines the pluggable strategy behind JSP tag extraction. Implementations are found through an
 * extension point, and the first that accepts a file supplies its tag extension, declaration
 * handling and existing-prefix lookup. Defaults supply the action name, use the selected text as
 * the tag body, and place tags under WEB-INF/tags.
 */
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExtractTagHandler {

  private static final ExtensionPointName<ExtractTagHandler> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.jsp.extractTagHandler");

  /**
   * Extension order decides which handler wins when several accept the same file; the result is
   * null when none do.
   */
  @Nullable
  public static ExtractTagHandler getHandler(@NotNull BaseJspFile file) {
    for (ExtractTagHandler handler : Extensions.getExtensions(EP_NAME)) {
      if (handler.acceptFile(file)) return handler;
    }
    return null;
  }

  protected abstract boolean acceptFile(BaseJspFile file);

  public String getActionName() {
    return "Extract JSP Tag";
  }

  public boolean isAvailableOnSelection(Editor editor, PsiFile file) {
    return editor.getSelectionModel().hasSelection();
  }

  @Nullable
  public String getTagFileText(Editor editor, PsiFile file) {
    return editor.getSelectionModel().getSelectedText();
  }


  public abstract String getTagExtension();

  public String getTagFileLocation() {
    return "/WEB-INF/tags";
  }

  public String guessLocation(final VirtualFile virtualFile) {
    return virtualFile.getPath() + getTagFileLocation();
  }

  public abstract void addDeclaration(final XmlTag rootTag, final BaseJspFile file, final String shortName, final String locationPath);

  @Nullable
  public abstract String getExistingPrefix(BaseJspFile file, String locationPath);


  /**
   * Returns an error message, or null when the path is valid. Appending / first accepts the tags
   * directory itself: /a/WEB-INF/tags passes, while /a/WEB-INF/tagsx does not.
   */
  @Nullable
  public String validateLocation(String path) {
    if (!(path+"/").contains(getTagFileLocation() + "/")) {
      return "Tag files should be located under '" + getTagFileLocation() + "' directory";
    }
    return null;
  }

}
