package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * The general settings page of a Java EE facet: a panel that subclasses fill (the south part, createSouthPanel)
 * and whose edits they save.
 */
public class J2EEGeneralModuleViewlets implements Disposable {
  protected final JavaeeFacet myFacet;
  protected final FacetEditorContext myContext;
  private JComponent myComponent;

  /** Where the facet's deployment descriptors are. */
  protected final DescriptorsOwner myDescriptorsOwner;

  public J2EEGeneralModuleViewlets(JavaeeFacet facet, FacetEditorContext context) {
    myFacet = facet;
    myContext = context;
    // The owner reads the facet's configuration on each call, so it sees later changes to the
    // descriptors.
    myDescriptorsOwner = new DescriptorsOwner(facet);
  }

  public JavaeeFacet getFacet() {
    return myFacet;
  }

  public FacetEditorContext getContext() {
    return myContext;
  }

  /** The urls of a facet's deployment descriptors. */
  public static class DescriptorsOwner {
    private final JavaeeFacet myFacet;

    public DescriptorsOwner(JavaeeFacet facet) {
      myFacet = facet;
    }

    /** The url of the facet's descriptor of that kind; null when it has none. */
    public String getDescriptorUrl(com.intellij.util.descriptors.ConfigFileMetaData metaData) {
      final com.intellij.util.descriptors.ConfigFileInfoSet configuration = myFacet.getDescriptorsContainer().getConfiguration();
      // A facet without a descriptor configuration, or without a descriptor of that kind, gives
      // null rather than failing.
      final com.intellij.util.descriptors.ConfigFileInfo info = configuration == null ? null : configuration.getConfigFileInfo(metaData);
      return info == null ? null : info.getUrl();
    }
  }

  /** Built once: later calls return the same panel. */
  public JComponent createComponent() {
    if (myComponent == null) {
      JPanel panel = new JPanel(new BorderLayout());
      JComponent south = createSouthPanel();
      // With the default null south panel, the page stays an empty panel.
      if (south != null) panel.add(south, BorderLayout.SOUTH);
      myComponent = panel;
    }
    return myComponent;
  }

  protected JComponent createSouthPanel() {
    return null;
  }

  /**
   * The defaults below mean nothing to save, never modified, never editing and nothing to release.
   * Subclasses that add fields override them.
   */
  public void saveData() {
  }

  public boolean isModified() {
    return false;
  }

  public boolean isEditing() {
    return false;
  }

  public void dispose() {
  }
}
