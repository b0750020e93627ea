/*
 * Decides which JSP pages get a page graph tab, and builds that tab. A file is accepted only if
 * all three checks pass: it belongs to a web facet, its type is JSP or JSPX, and a faces config
 * can be found for it through JsfCommonUtils. createEditor looks the facet and config up again and
 * passes the config to FacesPageFileEditor. Editor state is neither read from nor written to
 * storage.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.WeighedFileEditorProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesPageFileEditorProvider extends WeighedFileEditorProvider {

  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    WebFacet facet = WebUtil.getWebFacet(file, project);
    // The checks short-circuit in order, so the config lookup runs only for JSP or JSPX files
    // inside a web facet.
    return facet != null && acceptFileType(file) && getFacesConfig(facet, file) != null;
  }

  @Nullable
  private static FacesConfig getFacesConfig(Project project, VirtualFile file) {
    WebFacet facet = WebUtil.getWebFacet(file, project);
    if (facet == null) {
      // With no web facet there is no config to look up.
      return null;
    }
    return getFacesConfig(facet, file);
  }

  @Nullable
  private static FacesConfig getFacesConfig(@NotNull WebFacet facet, VirtualFile file) {
    return JsfCommonUtils.getFacesConfigForFile(facet, file);
  }

  private static boolean acceptFileType(VirtualFile file) {
    FileType fileType = file.getFileType();
    return fileType.equals(StdFileTypes.JSP) || fileType.equals(StdFileTypes.JSPX);
  }

  @NotNull
  public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    // Relies on accept having returned true for this file. Otherwise the config lookup can yield
    // null.
    FacesPageFileEditor editor = new FacesPageFileEditor(project, file, getFacesConfig(project, file));
    return editor;
  }

  public void disposeEditor(@NotNull FileEditor editor) {
    // Disposing the editor also disposes the graph component registered under it.
    Disposer.dispose(editor);
  }

  // Stored state is not used; any state can be merged.
  @NotNull
  public FileEditorState readState(@NotNull Element sourceElement, @NotNull Project project, @NotNull VirtualFile file) {
    FileEditorState editorState = new FileEditorState() {
      public boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
        return true;
      }
    };
    return editorState;
  }

  /**
   * Writes nothing to targetElement. That matches readState, which never reads sourceElement.
   */
  public void writeState(@NotNull FileEditorState state, @NotNull Project project, @NotNull Element targetElement) {
  }

  @NotNull
  @NonNls
  public String getEditorTypeId() {
    @NonNls final String jsfPageEditorId = "FacesPage";
    return jsfPageEditorId;
  }

  @NotNull
  public FileEditorPolicy getPolicy() {
    // The page graph opens as an extra tab placed after the default editor for the file.
    final FileEditorPolicy fileEditorPolicy = FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
    return fileEditorPolicy;
  }

  public double getWeight() {
    return 1.0;
  }

}
