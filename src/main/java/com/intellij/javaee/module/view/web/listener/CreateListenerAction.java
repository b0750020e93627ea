/*
 * Creates a new web listener for a web facet and then selects it in the web view. createElement
 * fills a ListenerDataHolder with the chosen directory and package and shows WebCreateDialog.
 * Depending on the dialog, the listener is either declared in the deployment descriptor with a
 * generated class, or created as an annotated class. It returns null when the dialog is cancelled
 * or the descriptor yields no listener element. showAndSelect then turns the returned listener
 * into a tree path and selects it.
 */
package com.intellij.javaee.module.view.web.listener;

import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.xml.Listener;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.web.ListenerUrl;
import com.intellij.javaee.module.view.web.WebCreateDialog;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.module.view.web.nodes.ListenerNodeDescriptor;
import com.intellij.javaee.module.view.web.servlet.CreateServletAction;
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

public class CreateListenerAction extends JavaeeAbstractCreateAction<CommonListener, WebFacet> {
  public CreateListenerAction() {
    // The public constructor supplies the bundled action name, an empty description and the
    // listener node icon.
    this(J2EEBundle.message("action.name.create.new.listener"), "", ListenerNodeDescriptor.ICON);
  }

  private CreateListenerAction(final String text, final String description, final Icon icon) {
    super(text, description, icon, WebFacet.ID);
  }

  @Nullable
  protected CommonListener createElement(@NotNull WebFacet facet, @NotNull String packageName, @Nullable PsiDirectory firstDirectory) {
    final Project project = facet.getModule().getProject();
    final WebApp root = facet.getRoot();

    final ListenerDataHolder dataHolder = new ListenerDataHolder(facet);
    dataHolder.setClassDirectory(firstDirectory);
    dataHolder.setPackage(packageName);

    WebCreateDialog dlg = new WebCreateDialog(root, dataHolder, J2EEBundle.message("dialog.title.new.listener"),
                                              project, "java.util.EventListener", "Listener");
    dlg.show();
    if (!dlg.isOK()) {
      return null;
    }

    // The class name used from here on is read from dataHolder after the dialog closes.
    if (!dlg.isCreateAnnotatedClass()) {
      final String type = TypePresentationService.getService().getTypePresentableName(Listener.class);
      // Descriptor branch: the write command is bound to the descriptor file from
      // DomUtil.getFile(root). Its title combines the presentable element type with the class
      // name, so the XML edit and the class creation run as one command.
      final StableElement<Listener> listener = new WriteCommandAction<StableElement<Listener>>(project,
                                                                                               J2EEBundle.message("command.name.create.0.1",
                                                                                                                  type,
                                                                                                                  dataHolder
                                                                                                                    .getClassName()),
                                                                                               DomUtil.getFile(root)) {
        // Undoing this command asks the user for confirmation first.
        protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
          return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
        }

        protected void run(Result<StableElement<Listener>> result) throws Throwable {
          // addListener may return null; then no class is generated, the result stays unset,
          // getResultObject gives null and the method returns null.
          Listener listener = root.addListener();
          if (listener != null) {
            // The listener-class value is set in the descriptor before
            // ServletDataHolder.createClass generates the class from the holder.
            listener.getListenerClass().setStringValue(dataHolder.getClassName());
            ServletDataHolder.createClass(dataHolder, "Listener Class.java");
            // A stable copy is stored instead of the raw DOM element, and getWrappedElement
            // unwraps it once the command has finished.
            result.setResult(listener.createStableCopy());
          }
        }
      }.execute().getResultObject();

      return listener == null ? null : listener.getWrappedElement();
    }
    
    // Annotated branch: delegates to CreateServletAction.createAnnotatedClass with the listener
    // kind, its template name and the JAM listener class meta, and returns whatever that yields.
    return CreateServletAction.createAnnotatedClass(facet, dataHolder, "Listener", "Listener Annotated Class.java", JamListener.LISTENER_CLASS_META);
  }

  /**
   * Uses the node path that ListenerUrl computes for the listener to select it in the web view.
   */
  protected void showAndSelect(@NotNull WebFacet facet, @NotNull final CommonListener listener) {
    Project project = facet.getModule().getProject();
    Object[] path = ListenerUrl.getPath(listener);
    WebView.select(project, path, true);
  }
}
