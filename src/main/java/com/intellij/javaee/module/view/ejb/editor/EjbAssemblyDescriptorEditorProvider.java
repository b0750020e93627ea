/*
 * Supplies the assembly-descriptor tab of the bean editor: a table of reference sections for one
 * enterprise bean. It accepts only EJB virtual files whose element resolves to an EjbBase, wraps
 * that lookup in a stable value, builds the sections once and passes them to a factory that
 * assembles the table panel. Some sections hide below a given descriptor version.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.references.EjbReferenceSection;
import com.intellij.javaee.module.view.ejb.references.EnvEntriesSection;
import com.intellij.javaee.module.view.ejb.references.MessageDestinationRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceEnvRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceRefSection;
import com.intellij.javaee.module.view.ejb.references.SectionTableView;
import com.intellij.javaee.module.view.ejb.references.ServiceRefSection;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbAssemblyDescriptorEditorProvider extends PerspectiveFileEditorProvider {
  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The cast to EjbAsVirtualFile happens only after instanceof succeeds, and the file is still
    // rejected when its element has no EjbBase implementation.
    return file instanceof EjbAsVirtualFile && ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // createStableValue gets a factory rather than a bean, so the lookup from the file can be
    // rerun; it repeats the check made in accept.
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(new Factory<EjbBase>(){
      public EjbBase create() {
        return ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class);
      }
    });

    final String name = J2EEBundle.message("ejb.module.properties.assembly.descriptor.tab");
    final CaptionComponent captionComponent = new CaptionComponent(name);
    // The caption's error panel is tied to the bean element alone.
    captionComponent.initErrorPanel(new DomElement[]{ejb});

    final EnvEntriesSection envEntriesSection = new EnvEntriesSection(ejb);
    final EjbReferenceSection.EjbLocalRefSection ejbLocalRefSection = new EjbReferenceSection.EjbLocalRefSection(ejb) {
      public boolean isVisible() {
        // Version gates: local EJB refs and resource-environment refs appear from descriptor
        // version 2.0, service and message-destination refs from 2.1. For example, a 2.0 bean
        // shows the local ref table but not the service ref table.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };
    final EjbReferenceSection.EjbRefSection ejbRefSection = new EjbReferenceSection.EjbRefSection(ejb);
    final ServiceRefSection serviceRefSection = new ServiceRefSection(ejb) {
      public boolean isVisible() {
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };
    final ResourceRefSection resourceRefSection = new ResourceRefSection(ejb);
    final ResourceEnvRefSection resourceEnvRefSection = new ResourceEnvRefSection(ejb) {
      public boolean isVisible() {
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };
    final MessageDestinationRefSection messageDestinationRefSection = new MessageDestinationRefSection(ejb) {
      public boolean isVisible() {
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };

    // The sections are built before this factory, so every panel it creates shares the same seven
    // section objects in this order.
    final DomFileEditor editor = DomFileEditor.createDomFileEditor(name, ejb, captionComponent, new Factory<CommittablePanel>() {
      public CommittablePanel create() {
        return new SectionTableView(project, envEntriesSection, ejbLocalRefSection, ejbRefSection,
                                                   serviceRefSection, resourceRefSection, resourceEnvRefSection,
                                                   messageDestinationRefSection);
      }
    });
    assert editor != null;
    return editor;
  }

  /**
   * Weight 1.0, against 0.0 for the general tab provider.
   */
  public double getWeight() {
    return 1.0;
  }
}
