/*
 * Creates a new servlet filter for a web facet, either as a project-view action or through the
 * static doCreate, which other panels call too. doCreate collects the name, class and package in a
 * dialog backed by a FilterDataHolder. It then either hands off to the servlet action's
 * annotated-class path, or adds a filter element to the deployment descriptor inside a write
 * command, copies the dialog data into it and generates the class from a template. The action
 * afterwards selects the created filter in the web view by its path.
 */
package com.intellij.javaee.module.view.web.filter;

import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.FilterUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.module.view.web.nodes.FilterNodeDescriptor;
import com.intellij.javaee.module.view.web.servlet.CreateServletAction;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.StableElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateFilterAction extends JavaeeAbstractCreateAction<CommonFilter, WebFacet> {

  public CreateFilterAction() {
    this(J2EEBundle.message("action.name.create.new.filter"), "", FilterNodeDescriptor.ICON);
  }

  private CreateFilterAction(String name, String description, Icon icon) {
    super(name, description, icon, WebFacet.ID);
  }

  protected CommonFilter createElement(@NotNull WebFacet facet, @NotNull String packageName, @Nullable PsiDirectory directory) {
    // directory may be null; it is stored as-is in the data holder as the class directory.
    return doCreate(facet, directory, packageName);
  }

  protected void showAndSelect(@NotNull WebFacet facet, @NotNull CommonFilter element) {
    // The web view is located through the module's project, and the filter is found by the path
    // FilterUrl derives from the element.
    WebView.select(facet.getModule().getProject(), FilterUrl.getPath(element), true);
  }

  /**
   * Returns null when the dialog is cancelled. directory and packageName may both be null, as the
   * filter list panel passes them.
   */
  @Nullable
  public static CommonFilter doCreate(WebFacet webFacet, PsiDirectory directory, String packageName) {
    final WebApp root = webFacet.getRoot();
    final FilterDataHolder info = new FilterDataHolder(webFacet);
    info.setClassDirectory(directory);
    info.setPackage(packageName);
    final Project project = webFacet.getModule().getProject();
    // The dialog is limited to classes based on javax.servlet.Filter and labels the element kind
    // "Filter".
    final WebCreateDialog dialog = new WebCreateDialog(root, info, J2EEBundle.message("dialog.title.new.filter"), project, "javax.servlet.Filter", "Filter") {
    };
    dialog.show();
    // On cancel nothing has been written, so returning here leaves the descriptor and sources
    // untouched.
    if (!dialog.isOK()) {
      return null;
    }

    // The annotated-class path only creates a class and adds no filter element to the descriptor
    // root.
    if (dialog.isCreateAnnotatedClass()) {
      return CreateServletAction.createAnnotatedClass(webFacet, info, "Filter", "Filter Annotated Class.java", JamFilter.FILTER_CLASS_META);
    }

    // The command is bound to the descriptor file from DomUtil.getFile(root). Its name combines
    // the filter type's presentable name with the name entered in the dialog.
    WriteCommandAction<StableElement<Filter>> action = new WriteCommandAction<StableElement<Filter>>(project,
                                                                                                 J2EEBundle.message("command.name.create.0.1",
                                                                                                                    TypePresentationService.getService()
                                                                                                                      .getTypePresentableName(
                                                                                                                        Filter.class), info.getName()),
                                                                                                 DomUtil.getFile(root)) {
      protected UndoConfirmationPolicy getUndoConfirmationPolicy()
      {
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }

      protected void run(final Result<StableElement<Filter>> result) throws Throwable {
        final Filter filter = root.addFilter();
        result.setResult((StableElement<Filter>)filter.createStableCopy());
        info.installTo(filter);
        // The class is generated from the "Filter Class.java" template using the class name and
        // package held in info.
        ServletDataHolder.createClass(info, "Filter Class.java");
      }
    };
    return action.execute().getResultObject().getWrappedElement();

  }

}
