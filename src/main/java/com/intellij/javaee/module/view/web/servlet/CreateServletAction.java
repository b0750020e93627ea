/*
 * Creates a servlet from a dialog that fills a ServletDataHolder. Unless the dialog asks for an
 * annotated class, one write command adds a servlet element to the facet's web.xml model and, when
 * a class name is given, creates the class from a template. The new servlet is then found by name
 * and opened in an editor. Otherwise createAnnotatedClass makes a class from an annotated
 * template, opens its file and returns the JAM element for it. showAndSelect then selects the
 * created servlet in the web view by its path.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.ide.TypePresentationService;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFileImpl;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.util.xml.DomUtil;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateServletAction extends JavaeeAbstractCreateAction<CommonServlet, WebFacet> {

  public CreateServletAction() {
    super(J2EEBundle.message("action.name.create.new.servlet"), J2EEBundle.message("action.description.create.new.servlet"),
          ServletNodeDescriptor.ICON, WebFacet.ID);
  }

  /**
   * Delegates to doCreate, which returns null when the dialog is cancelled.
   */
  protected CommonServlet createElement(@NotNull final WebFacet facet, @NotNull String packageName, @Nullable final PsiDirectory firstDirectory) {
    return doCreate(facet, packageName, firstDirectory);
  }

  protected void showAndSelect(@NotNull final WebFacet facet, @NotNull final CommonServlet element) {
    WebView.select(facet.getModule().getProject(), ServletUrl.getPath(element), true);
  }

  @Nullable
  public static CommonServlet doCreate(final WebFacet webFacet, final String packName, final PsiDirectory directory) {

    final WebApp root = webFacet.getRoot();
    // The holder starts with the chosen package and directory, and the dialog edits it.
    final ServletDataHolder holder = new ServletDataHolder(webFacet);
    holder.setPackage(packName);
    holder.setClassDirectory(directory);

    // Passes "javax.servlet.Servlet" as the base type for the class the user picks or names.
    final WebCreateDialog dialog = new WebCreateDialog(root, holder, J2EEBundle.message("dialog.title.new.servlet"),
                                                       webFacet.getModule().getProject(), "javax.servlet.Servlet", "Servlet") {
    };
    dialog.show();
    // Cancelling returns null before any write command runs, so nothing is changed.
    if (!dialog.isOK()) return null;

    final Project project = webFacet.getModule().getProject();
    final String name = holder.getName();
    if (!dialog.isCreateAnnotatedClass()) {
      // The root's file is passed to the command as the affected file, and the policy below asks
      // the user to confirm before undoing it.
      new WriteCommandAction(project,
                             J2EEBundle.message("command.name.create.0.1", TypePresentationService.getService().getTypePresentableName(Servlet.class), name), DomUtil.getFile(root)) {
        protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
          return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
        }

        protected void run(final Result result) throws Throwable {
          // The servlet element is added first so that the holder's data can be copied into it.
          Servlet servlet = root.addServlet();
          holder.installTo(servlet);
          // A servlet that runs a JSP file has no class to create.
          if (holder.getClassName() != null) ServletDataHolder.createClass(holder, "Servlet Class.java");
        }
      }.execute().getResultObject();

      // Looks the servlet up by the dialog's name after the command has finished.
      final Servlet servlet = WebUtil.findServlet(webFacet, name);
      FileEditorManager.getInstance(project).openFile(ServletAsVirtualFileImpl.findFile(servlet), true);
      return servlet;
    }
    else {
      // Uses the annotated-servlet template and the servlet JAM meta to wrap the new class.
      return createAnnotatedClass(webFacet, holder, TypePresentationService.getService().getTypePresentableName(Servlet.class),
                                  "Servlet Annotated Class.java", JamServlet.SERVLET_CLASS_META);
    }
  }

  /**
   * Generic over the JAM element type, so other entities can use the same template flow with their
   * own meta.
   */
  @Nullable
  public static <T extends JamElement> T createAnnotatedClass(final WebFacet webFacet, final NewAbstractDataHolder holder,
                                                              final String entityName, final String template,
                                                              final JamClassMeta<T> meta) {
    final PsiClass createdClass = new WriteCommandAction<PsiClass>(webFacet.getModule().getProject(),
                                                                   J2EEBundle.message("command.name.create.0.1",
                                                                                      entityName,
                                                                                      holder.getName())) {
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }

      protected void run(final Result<PsiClass> result) throws Throwable {
        final Properties properties = new Properties();
        // Gives the template the entity name entered in the dialog.
        properties.setProperty("Entity_Name", holder.getName());
        PsiDirectory classDirectory = holder.getClassDirectory();
        if (classDirectory == null) {
          // With no directory chosen, falls back to the module's default-package directory.
          // The user is not asked here; with no source root the result is null.
          classDirectory = PackageUtil.findOrCreateDirectoryForPackage(webFacet.getModule(), "", null, false);
        }
        // If no directory could be found or created, the result is null and no class is made.
        final PsiClass aClass = classDirectory == null ? null : CreateClassUtil.createClassNamed(holder.getClassName(),
                                                                                                 properties,
                                                                                                 template,
                                                                                                 classDirectory);
        result.setResult(aClass);
      }
    }.execute().getResultObject();
    // No class means no editor is opened and null is returned.
    if (createdClass == null) return null;
    FileEditorManager.getInstance(webFacet.getModule().getProject())
      .openFile(createdClass.getContainingFile().getVirtualFile(), true);
    // Wraps the created class in the JAM element type that the meta describes.
    return JamService.getJamService(createdClass.getProject()).getJamElement(createdClass, meta);
  }


}
