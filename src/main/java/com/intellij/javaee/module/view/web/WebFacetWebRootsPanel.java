package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathUtil;

import javax.swing.*;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The panel listing a web facet's web roots (directory and its path in the deployed application), with buttons that add,
 * edit and remove them through EditWebRootDialog. saveData writes the edited roots into the facet; createDirectories
 * makes the root directories that do not exist yet on disk. Roots suggested for a new facet (showExisting false) count
 * as changes until saved.
 */
public class WebFacetWebRootsPanel {
  /**
   * A blank, fully transparent 16 by 16 image.
   */
  public static final Icon WEB_ROOT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  private final Module myModule;
  private final WebFacetImpl myFacet;
  private final List<WebRootData> myRoots = new ArrayList<WebRootData>();
  private final DefaultListModel<String> myModel = new DefaultListModel<String>();
  private final JList<String> myList = new JList<String>(myModel);
  private boolean myModified;

  public WebFacetWebRootsPanel(Module module, WebFacetImpl facet, boolean showExisting) {
    myModule = module;
    myFacet = facet;
    // The panel works on copies of the facet's roots; the facet itself changes only in saveData.
    for (WebRoot root : facet.getWebRoots()) {
      myRoots.add(new WebRootData(root.getDirectoryUrl(), root.getRelativePath()));
    }
    // Roots suggested for a new facet count as unsaved changes, so saveData writes them.
    myModified = !showExisting;
    updateList();
  }

  private void updateList() {
    myModel.clear();
    for (WebRootData root : myRoots) {
      // List entries are in the same order as myRoots, so a list index is also a root index.
      myModel.addElement(FileUtil.toSystemDependentName(PathUtil.toPresentableUrl(root.getUrl())) + " -> " + root.getRelativePath());
    }
  }

  public JComponent getComponent() {
    final JPanel buttons = new JPanel(new GridLayout(3, 1));
    buttons.add(new JButton(new AbstractAction("Add...") {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        editRoot(-1);
      }
    }));
    buttons.add(new JButton(new AbstractAction("Edit...") {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // The selected index is used as the myRoots index, which holds because updateList keeps
        // both in the same order.
        if (myList.getSelectedIndex() >= 0) editRoot(myList.getSelectedIndex());
      }
    }));
    buttons.add(new JButton(new AbstractAction("Remove") {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        final int index = myList.getSelectedIndex();
        if (index < 0) return;
        myRoots.remove(index);
        myModified = true;
        updateList();
      }
    }));
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    return panel;
  }

  /** A new root (index -1) or the root at the index, as the dialog gives it back; the other roots may not overlap it. */
  private void editRoot(int index) {
    final List<WebRootData> others = new ArrayList<WebRootData>(myRoots);
    // The root being edited is left out, so the dialog does not count it as overlapping itself.
    if (index >= 0) others.remove(index);
    final EditWebRootDialog dialog =
      new EditWebRootDialog(myModule.getProject(), index >= 0 ? myRoots.get(index) : null, true, myModule, others);
    dialog.show();
    if (!dialog.isOK()) return;
    final WebRootData root = dialog.saveWebRoot();
    // Even after OK the dialog may return null, and then nothing is stored.
    if (root == null) return;
    if (index >= 0) {
      myRoots.set(index, root);
    }
    else {
      myRoots.add(root);
    }
    myModified = true;
    updateList();
  }

  public boolean isModified() {
    return myModified;
  }

  public boolean isEditing() {
    return false;
  }

  public void saveData() {
    // An unchanged panel leaves the facet untouched.
    if (!myModified) return;
    // A copy, so later edits in the panel reach the facet only on the next save.
    myFacet.setWebRoots(new ArrayList<WebRootData>(myRoots));
    myModified = false;
  }

  public void createDirectories() {
    for (WebRoot root : myFacet.getWebRoots()) {
      final String url = root.getDirectoryUrl();
      // Only local file urls name a directory; null urls and other schemes are skipped.
      if (url == null || !url.startsWith("file://")) continue;
      final File directory = new File(FileUtil.toSystemDependentName(url.substring("file://".length())));
      // mkdirs also makes any missing parent directories.
      if (!directory.exists()) directory.mkdirs();
    }
  }
}
