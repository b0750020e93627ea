/*
 * Adds an IDE action that prompts for a faces config file name and creates that file, moving the
 * target into a web root when the chosen directory lies outside every web root. invokeDialog
 * passes the directory through getDirectory, shows a name prompt with a validator, and returns
 * whatever elements that validator reports as created. create writes the XML file, fills it from a
 * module-specific template and records it in the web facet's web.xml. update hides the action
 * unless the module has a web facet with a web root or a selected directory is already inside a
 * web root.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateElementActionBase;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.facet.AddFacesSupportUtil;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateFacesConfigAction extends CreateElementActionBase {
  /**
   * getDefaultWebRootDirectory compares each root's URI against this name with a leading slash, so
   * "/WEB-INF" is preferred over the other roots.
   */
  @NonNls public static final String DEFAUL_WEB_ROOT_NAME = "WEB-INF";

  public CreateFacesConfigAction() {
    super(FacesBundle.message("create.faces.congig.xml"), FacesBundle.message("create.faces.congig.xml"),
        FacesIcons.FACES_CONFIG_ICON);
  }

  @NotNull
  protected PsiElement[] invokeDialog(final Project project, PsiDirectory directory) {
    // The validator gets the possibly redirected directory, so a file requested outside the web
    // roots is created in the facet's web root instead.
    MyInputValidator validator = new MyInputValidator(project, getDirectory(directory));

    Messages.showInputDialog(
        project,
        FacesBundle.message("prompt.enter.new.faces.config.name"),
        FacesBundle.message("create.faces.congig.xml"),
        Messages.getQuestionIcon(),
        "faces-config.xml",
        validator
    );

    // The result comes from the validator, not from the dialog's return value.
    @NotNull PsiElement[] createdElements = validator.getCreatedElements();

    return createdElements;
  }

  /**
   * Falls back to oldDirectory in several cases: there is no module, the directory is already
   * inside a web root, no facet has a web root, or findDirectory returns null.
   */
  private static PsiDirectory getDirectory(final PsiDirectory oldDirectory) {
    PsiDirectory psiDirectory = null;
    Module module = getModule(oldDirectory);
    if (module != null && !WebUtil.isInsideWebRoots(oldDirectory.getVirtualFile(), module.getProject())) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        VirtualFile webRootDirectory = getDefaultWebRootDirectory(webFacet);
        if (webRootDirectory != null) {
          psiDirectory = PsiManager.getInstance(module.getProject()).findDirectory(webRootDirectory);
          // Only the first facet with any web root is tried; if findDirectory returns null for it,
          // the original directory is kept.
          break;
        }
      }
    }

    return psiDirectory == null ? oldDirectory : psiDirectory;
  }

  @NotNull
  protected PsiElement[] create(String newName, PsiDirectory directory) throws Exception {
    // getName adds the XML extension when the typed name is not already an XML file name, e.g.
    // "my-faces" becomes "my-faces.xml".
    PsiFile psiFile = directory.createFile(getName(newName));
    Document document = PsiDocumentManager.getInstance(directory.getProject()).getDocument(psiFile);
    // The template text is chosen from the module that owns the new file.
    String templateTextForModule = JsfCommonUtils.getFacesConfigTemplateTextForModule(ModuleUtil.findModuleForPsiElement(psiFile));

    document.setText(templateTextForModule);
    // Registers the new file in web.xml of the web facet that the file belongs to.
    AddFacesSupportUtil.write2WebXml(WebUtil.getWebFacet(psiFile), psiFile.getVirtualFile());

    // Commits the document so the PSI matches the template text, which was set through the
    // document rather than the PSI.
    PsiDocumentManager.getInstance(psiFile.getProject()).commitAllDocuments();

    PsiElement[] elements = {psiFile};

    return elements;
  }

  @Nullable
  private static Module getModule(PsiDirectory component) {
    return ProjectRootManagerEx.getInstanceEx(component.getProject()).getFileIndex().getModuleForFile(component.getVirtualFile());
  }

  protected String getErrorTitle() {
    return FacesBundle.message("cannot.create.faces.congig.xml");
  }

  protected String getCommandName() {
    return FacesBundle.message("create.faces.congig.xml");
  }

  protected String getActionName(PsiDirectory directory, String newName) {
    return FacesBundle.message("create.faces.congig.xml");
  }

  @Override
  public void update(final AnActionEvent e) {
    // The base class settles enablement first; this method can only narrow it.
    super.update(e);

    final Presentation presentation = e.getPresentation();
    if (presentation.isEnabled()) {
      DataContext dataContext = e.getDataContext();
      Module module = LangDataKeys.MODULE.getData(dataContext);
      IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);

      if (module != null && view != null) {
        Collection<WebFacet> webFacets = WebFacet.getInstances(module);
        for (WebFacet webFacet : webFacets) {
          // Any facet with a web root is enough, because getDirectory can redirect creation there.
          if (getDefaultWebRootDirectory(webFacet) != null) return;
        }

        for (PsiDirectory directory : view.getDirectories()) {
          if (WebUtil.isInsideWebRoots(directory.getVirtualFile(), module.getProject())) {
            return;
          }
        }
      }

      // Reached when the module or view is missing or neither check passed; the action is hidden
      // as well as disabled.
      presentation.setEnabled(false);
      presentation.setVisible(false);
    }
  }

  @Nullable
  private static VirtualFile getDefaultWebRootDirectory(@NotNull WebFacet webFacet) {
    List<WebRoot> list = webFacet.getWebRoots();
    for (WebRoot webRoot : list) {
      if (webRoot.getURI().equals("/" + DEFAUL_WEB_ROOT_NAME)) {
        return webRoot.getFile();
      }
    }

    if (!list.isEmpty()) {
      return list.get(0).getFile();
    }

    return null;
  }

  /**
   * The parameter holds the whole name the user entered; "faces-config.xml" is kept as is, and
   * "config" becomes "config.xml".
   */
  private static String getName(String extension) {
    FileType fileType = StdFileTypes.XML;
    if (FileTypeManager.getInstance().getFileTypeByFileName(extension) == fileType) {
      return extension;
    }

    return extension + "." + fileType.getDefaultExtension();
  }


}
