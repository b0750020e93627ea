/*
 * Builds the general settings page of a web facet by placing a web resource directories panel
 * above a source roots panel, below the inherited content. When a new facet has no web roots,
 * createSouthPanel seeds one. It prefers the parent of a WEB-INF folder holding the web descriptor
 * and otherwise uses a suggested path under the first content root. saveData, isModified and
 * dispose forward to the panels, and isModified reads the roots panel directly, so
 * createSouthPanel has to run before it.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.javaee.module.view.web.WebFacetWebRootsPanel;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;

public class ConfigureWebGeneralModuleViewlets extends J2EEGeneralModuleViewlets {
  /**
   * Folder name that marks the descriptor's directory; its parent becomes the web root.
   */
  @NonNls private static final String WEB_INF = "WEB-INF";
  /**
   * Appended to the first content root URL to form the fallback web root candidate.
   */
  @NonNls private static final String RESOURCES = "/web";
  /**
   * Created in createSouthPanel, so it is null until the page is built; saveData and isEditing
   * check for that.
   */
  private WebFacetWebRootsPanel myWebFacetWebRootsPanel;
  private final WebSourceRootsConfigurable mySourceRootsConfigurable;

  public ConfigureWebGeneralModuleViewlets(JavaeeFacet webFacet, FacetEditorContext context) {
    super(webFacet, context);
    mySourceRootsConfigurable = new WebSourceRootsConfigurable(context, (WebFacetConfigurationImpl)webFacet.getConfiguration());
    // Loads the current configuration into the configurable before its component is created.
    mySourceRootsConfigurable.reset();
  }

  protected JComponent createSouthPanel() {
    final WebFacetImpl facet = (WebFacetImpl)getFacet();
    final WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)facet.getConfiguration();

    boolean defaultRootsAdded = false;
    final FacetEditorContext context = getContext();
    // Defaults are seeded only for a facet being created that has no web roots yet, and only if
    // the module has at least one content root.
    if (context.isNewFacet() && facet.getWebRoots().isEmpty()) {
      final ModuleRootManager model = ModuleRootManager.getInstance(facet.getModule());
      final VirtualFile[] contentRoots = model.getContentRoots();
      if (contentRoots.length > 0) {
        final WebResourceDirectoriesInfo directoriesInfo = WebResourceDirectoriesInfo.getDirectoriesInfo(context);
        final String url = myDescriptorsOwner.getDescriptorUrl(DeploymentDescriptorsConstants.WEB_XML_META_DATA);
        if (url != null) {
          final String directory = url.substring(0, url.lastIndexOf('/'));
          final int dot = directory.lastIndexOf('/');
          final String s = directory.substring(dot + 1);
          if (WEB_INF.equals(s) && dot != -1) {
            final String rootDirectory = directory.substring(0, dot);
            facet.addWebRoot(rootDirectory, "/");
            // Records the chosen directory against this configuration in the same info object that
            // suggestUrl consults below.
            directoriesInfo.put(rootDirectory, configuration);
          }
        }

        // Fallback when no WEB-INF parent was found: suggestUrl derives a URL from the first
        // content root plus /web, mapped to /.
        if (facet.getWebRoots().isEmpty()) {
          facet.addWebRoot(directoriesInfo.suggestUrl(contentRoots[0].getUrl() + RESOURCES, configuration), "/");
        }
        defaultRootsAdded = true;
      }
    }

    myWebFacetWebRootsPanel = new WebFacetWebRootsPanel(facet.getModule(), facet, !defaultRootsAdded);
    final JPanel rootsPanels = new JPanel(new BorderLayout());
    final JComponent webResourceDirectories = myWebFacetWebRootsPanel.getComponent();
    UIUtil.addBorder(webResourceDirectories, IdeBorderFactory.createTitledBorder(J2EEBundle.message("border.edit.web.module.web.resource.directories"), false));
    rootsPanels.add(webResourceDirectories, BorderLayout.CENTER);
    rootsPanels.add(mySourceRootsConfigurable.createComponent(), BorderLayout.SOUTH);
    return rootsPanels;
  }

  public void saveData() {
    super.saveData();
    // Source roots are applied before the web roots panel saves its data and creates its
    // directories.
    mySourceRootsConfigurable.apply();
    if (myWebFacetWebRootsPanel != null) {
      myWebFacetWebRootsPanel.saveData();
      myWebFacetWebRootsPanel.createDirectories();
    }
  }

  public boolean isEditing() {
    return myWebFacetWebRootsPanel != null && myWebFacetWebRootsPanel.isEditing();
  }

  public boolean isModified() {
    return super.isModified() || myWebFacetWebRootsPanel.isModified() || mySourceRootsConfigurable.isModified();
  }

  public void dispose() {
    super.dispose();
    // Releases the UI that createComponent built in createSouthPanel.
    mySourceRootsConfigurable.disposeUIResources();
  }
}
