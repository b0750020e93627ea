/*
 * Supplies the general tab of the bean editor for an EJB virtual file whose element resolves to an
 * EjbBase, with general viewlets under a caption naming the bean kind. The bean is reached through
 * a stable value built from the same lookup accept checks. The caption recomputes its text, icon
 * and description on each reset.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.module.view.ejb.ejbLevel.viewlets.EjbGeneralViewlets;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbGeneralEditorProvider extends PerspectiveFileEditorProvider {
  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    return file instanceof EjbAsVirtualFile && ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(new Factory<EjbBase>(){
      public EjbBase create() {
        return ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class);
      }
    });
    // Caption text and icon are set only in reset, not at construction.
    final CaptionComponent component = new CaptionComponent() {
      @Override
      public void reset() {
        super.reset();
        // Entity beans get a description from their persistence type: bean-managed gets a fixed
        // message, container-managed a message including the CMP version string, or a separate
        // message when that version is unset.
        if (ejb instanceof EntityBean) {
          setText("Entity bean");
          setIcon(EjbGeneralViewlets.ENTITY_BEAN_BIG);
          final EntityBean entityBean = (EntityBean)ejb;
          final PersistenceType persistenceType = entityBean.getPersistenceType().getValue();
          // If the persistence type is neither BEAN nor CONTAINER, for instance null, this method
          // sets no description.
          if (persistenceType == PersistenceType.BEAN) {
            setDescriptionText(J2EEBundle.message("entity.bean.general.tab.description.bean.persistence"));
          }
          if (persistenceType == PersistenceType.CONTAINER) {
            final String cmp = entityBean.getCmpVersion().getStringValue();
            setDescriptionText(cmp == null
                                 ? J2EEBundle.message("entity.bean.general.tab.description.container.persistence.cmp.undefined")
                                 : J2EEBundle.message("entity.bean.general.tab.description.container.persistence", cmp));
          }
        }
        else {
          // Other kinds clear the description; a bean that is neither session nor message-driven
          // gets no text or icon from this method.
          setDescriptionText(null);
          if (ejb instanceof SessionBean) {
            setText("Session bean");
            setIcon(EjbGeneralViewlets.SESSION_BEAN_BIG);
          }
          else if (ejb instanceof MessageDrivenBean) {
            setText("Message-driven bean");
            setIcon(EjbGeneralViewlets.MESSAGE_BEAN_BIG);
          }
        }
      }
    };

    // The error panel is attached to the caption for the bean element before the editor is built
    // around it.
    DomUIFactory.getDomUIFactory().addErrorPanel(component, new DomElement[]{ejb});
    DomFileEditor editor = DomFileEditor.createDomFileEditor(J2EEBundle.message("ejb.module.properties.general.tab"), ejb, component, new EjbGeneralViewlets(project, ejb));

    assert editor != null;
    return editor;
  }

  /**
   * Weight 0.0, lower than the 1.0 of the assembly-descriptor provider.
   */
  public double getWeight() {
    return 0.0;
  }
}
