package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.io.FileUtil;

import javax.swing.*;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * The panel listing a web facet's web roots (directory and its path in the deployed application). createDirectories
 * makes the root directories that do not exist yet on disk.
 */
public class WebFacetWebRootsPanel {
  public static final Icon WEB_ROOT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  private final Module myModule;
  private final WebFacetImpl myFacet;
  private final DefaultListModel<String> myModel = new DefaultListModel<String>();
  private final JList<String> myList = new JList<String>(myModel);

  public WebFacetWebRootsPanel(Module module, WebFacetImpl facet, boolean showExisting) {
    myModule = module;
    myFacet = facet;
    for (WebRoot root : facet.getWebRoots()) {
      myModel.addElement(root.getPresentableUrl() + " -> " + root.getRelativePath());
    }
  }

  public JComponent getComponent() {
    return new JScrollPane(myList);
  }

  public boolean isModified() {
    return false;
  }

  public boolean isEditing() {
    return false;
  }

  public void saveData() {
  }

  public void createDirectories() {
    for (WebRoot root : myFacet.getWebRoots()) {
      final String url = root.getDirectoryUrl();
      if (url == null || !url.startsWith("file://")) continue;
      final File directory = new File(FileUtil.toSystemDependentName(url.substring("file://".length())));
      if (!directory.exists()) directory.mkdirs();
    }
  }
}
