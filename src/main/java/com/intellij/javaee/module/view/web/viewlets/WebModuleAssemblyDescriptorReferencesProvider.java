/*
 * Builds the editor page that lists a web module descriptor's references: environment entries, EJB
 * local and remote references, service, resource and resource-environment references, message
 * destination references and security roles. createEditor makes a caption with an error panel for
 * the WebApp root, creates one section per kind around that same root, and gives DomFileEditor a
 * factory that puts them into a SectionTableView for the root's project. The EJB local, service,
 * resource-environment and message destination sections hide themselves unless the descriptor
 * declares version 2.4 or later, using isVersionGreaterOrEqual. getWeight returns a fixed 1.01,
 * above the general editor's 0.239.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.ejb.references.EjbReferenceSection;
import com.intellij.javaee.module.view.ejb.references.EnvEntriesSection;
import com.intellij.javaee.module.view.ejb.references.MessageDestinationRefSection;
import com.intellij.javaee.module.view.ejb.references.OneTabDialogSection;
import com.intellij.javaee.module.view.ejb.references.ResourceEnvRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceRefSection;
import com.intellij.javaee.module.view.ejb.references.SectionTableView;
import com.intellij.javaee.module.view.ejb.references.ServiceRefSection;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.util.Factory;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class WebModuleAssemblyDescriptorReferencesProvider extends AbstractWebFileEditorProvider {
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final WebApp root, @NotNull WebFacet facet) {
    final String name = "Assembly Descriptor References";

    final CaptionComponent captionComponent = new CaptionComponent(name, JavaeeIcons.WEB_MODULE_BIG);
    captionComponent.initErrorPanel(new DomElement[]{root});

    EnvEntriesSection envEntriesSection = new EnvEntriesSection(root);

    // isVisible reads the root's version on every call rather than once at construction, so the
    // result follows the version the descriptor holds at that moment.
    EjbReferenceSection.EjbLocalRefSection ejbLocalRefSection = new EjbReferenceSection.EjbLocalRefSection(root) {
      public boolean isVisible() {
        return isVersionGreaterOrEqual(root, WebAppVersion.WebAppVersion_2_4);
      }
    };

    // EJB references, resource references, environment entries and security roles have no version
    // check and are always shown.
    EjbReferenceSection.EjbRefSection ejbRefSection = new EjbReferenceSection.EjbRefSection(root);
    ServiceRefSection serviceRefSection = new ServiceRefSection(root) {
      public boolean isVisible() {
        return isVersionGreaterOrEqual(root, WebAppVersion.WebAppVersion_2_4);
      }
    };
    ResourceRefSection resourceRefSection = new ResourceRefSection(root);
    ResourceEnvRefSection resourceEnvRefSection = new ResourceEnvRefSection(root) {
      public boolean isVisible() {
        return isVersionGreaterOrEqual(root, WebAppVersion.WebAppVersion_2_4);
      }
    };
    MessageDestinationRefSection messageDestinationRefSection = new MessageDestinationRefSection(root) {
      public boolean isVisible() {
        return isVersionGreaterOrEqual(root, WebAppVersion.WebAppVersion_2_4);
      }
    };
    OneTabDialogSection<SecurityRole> securityRoleSection = new SecurityRoleSection(root);

    // The panel is built in the factory, not here, and every panel it returns shares the section
    // objects created above. Sections are passed in the order they are listed.
    return DomFileEditor.createDomFileEditor(name, root, captionComponent, new Factory<CommittablePanel>() {
      public CommittablePanel create() {
        return new SectionTableView(root.getManager().getProject(),
                                    "reference.javaee.webModuleEditor.assemblyDescriptorReferences", envEntriesSection, ejbLocalRefSection,
                                    ejbRefSection, serviceRefSection, resourceRefSection, resourceEnvRefSection, messageDestinationRefSection,
                                    securityRoleSection);
      }
    });
  }

  /**
   * A missing version gives false, so the 2.4-only sections stay hidden. For example, a declared
   * 2.3 compares below 2.4 and gives false, while 2.4 compares equal and gives true.
   */
  private static boolean isVersionGreaterOrEqual(final WebApp root, final WebAppVersion webAppVersion) {
    final WebAppVersion value = root.getVersion().getValue();
    return value != null && value.compareTo(webAppVersion) >= 0;
  }

  public double getWeight() {
    return 1.01;
  }

}
