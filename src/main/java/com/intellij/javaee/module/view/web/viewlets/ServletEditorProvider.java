/*
 * Supplies the editor for a single servlet opened as a virtual file. accept requires a
 * ServletAsVirtualFile that still resolves to a Servlet. createEditor wraps that lookup in a
 * DomManager stable value, so the factory can be invoked again to re-find the servlet. It then
 * shows the servlet's general viewlets under a caption that carries an error panel.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class ServletEditorProvider extends PerspectiveFileEditorProvider {

  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    // Files whose servlet can no longer be found are rejected, so createEditor can rely on the
    // lookup succeeding when it is built.
    return file instanceof ServletAsVirtualFile && ((ServletAsVirtualFile)file).findElement(project) != null;
  }

  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    final Servlet servlet = DomManager.getDomManager(project).createStableValue(new Factory<Servlet>() {
      public Servlet create() {
        return ((ServletAsVirtualFile)file).findElement(project);
      }
    });

    final String name = J2EEBundle.message("title.servlet.properties.general");
    final CaptionComponent captionComponent = new CaptionComponent(name);
    final DomUIFactory factory = DomUIFactory.getDomUIFactory();
    // Problems on the servlet element are reported in the caption area above the viewlets.
    factory.addErrorPanel(captionComponent, new DomElement[]{servlet});

    final ServletGeneralViewlets panel = new ServletGeneralViewlets(servlet);
    final DomFileEditor editor = new DomFileEditor(servlet, name, DomFileEditor.createComponentWithCaption(panel, captionComponent, servlet)) {

    };
    return editor;
  }

  /**
   * Zero weight, against 1 for the assembly descriptor provider, sets this editor's position among
   * the perspective editors.
   */
  public double getWeight() {
    return 0;
  }
}
