/*
 * Shows the module's source roots as a scrollable column of check boxes in a titled panel and
 * compares the ticked roots with a list supplied by a subclass. reset rebuilds the boxes from the
 * facet context's root model, calls the occupied-roots hook, then ticks each box whose URL is in
 * the subclass's configuration. isModified compares the ticked URLs with that configuration. The
 * URL-to-box map is shared with subclasses and kept in the order the boxes were added to the
 * panel.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class SourceRootsSelectorConfigurable implements UnnamedConfigurable {
  private final JPanel myMainPanel;
  private final JPanel myCheckBoxesPanel;
  private final FacetEditorContext myContext;
  /**
   * Keyed by source root URL; insertion order matches the panel's order of boxes, so
   * getConfiguredRoots returns URLs top to bottom.
   */
  protected final Map<String, JCheckBox> myUrl2CheckBox = new LinkedHashMap<String, JCheckBox>();

  public SourceRootsSelectorConfigurable(final FacetEditorContext context, final String title) {
    myContext = context;

    myMainPanel = new JPanel(new BorderLayout());
    myMainPanel.setBorder(IdeBorderFactory.createTitledBorder(title, false));
    myCheckBoxesPanel = new JPanel(new VerticalFlowLayout());
    myCheckBoxesPanel.setBackground(UIUtil.getListBackground());
    myMainPanel.add(ScrollPaneFactory.createScrollPane(myCheckBoxesPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
  }

  public JComponent createComponent() {
    return myMainPanel;
  }

  public void disposeUIResources() {
  }

  public boolean isModified() {
    // haveEqualElements ignores order, so configuration [a, b] against ticked [b, a] is not a
    // modification.
    return !Comparing.haveEqualElements(getSourceRootsConfiguration(), getConfiguredRoots());
  }

  protected abstract List<String> getSourceRootsConfiguration();

  /**
   * Builds a fresh list on each call by walking the map and keeping URLs whose box is ticked; with
   * no boxes or none ticked the list is empty.
   */
  protected List<String> getConfiguredRoots() {
    final ArrayList<String> roots = new ArrayList<String>();
    for (Map.Entry<String, JCheckBox> entry : myUrl2CheckBox.entrySet()) {
      final JCheckBox checkBox = entry.getValue();
      if (checkBox.isSelected()) {
        roots.add(entry.getKey());
      }
    }
    return roots;
  }

  public void reset() {
    // The boxes are rebuilt first so every current source root has a box before the occupied hook
    // runs and before selection is applied.
    updateRootsList();
    updateOccupiedRootsList();
    // Configured roots that are no longer source roots have no box, so they are not ticked and
    // never reach getConfiguredRoots.
    final Set<String> roots = new HashSet<String>(getSourceRootsConfiguration());
    for (Map.Entry<String, JCheckBox> entry : myUrl2CheckBox.entrySet()) {
      entry.getValue().setSelected(roots.contains(entry.getKey()));
    }
    final Dimension oldPreferredSize = myMainPanel.getPreferredSize();
    // Keeps the width and caps the height at 200; a preferred 640x350 becomes 640x200, while
    // 640x120 stays unchanged.
    myMainPanel.setPreferredSize(new Dimension(oldPreferredSize.width, Math.min(oldPreferredSize.height, 200)));
  }

  /**
   * Empty hook, called by reset after the boxes match the root model and before their selection is
   * set.
   */
  protected void updateOccupiedRootsList() {
  }

  /**
   * Starts by treating every existing URL as stale and strikes each one still present, so boxes
   * {a, b} with roots [b, c] add c, remove a and leave b with its tick state.
   */
  protected void updateRootsList() {
    final String[] urls = myContext.getRootModel().getSourceRootUrls(false);
    final Set<String> toRemove = new HashSet<String>(myUrl2CheckBox.keySet());
    boolean changed = false;

    for (final String url : urls) {
      toRemove.remove(url);
      if (!myUrl2CheckBox.containsKey(url)) {
        final JCheckBox checkBox = createCheckBox(url);
        myUrl2CheckBox.put(url, checkBox);
        myCheckBoxesPanel.add(checkBox);
        changed = true;
      }
    }

    for (String url : toRemove) {
      changed = true;
      final JCheckBox checkBox = myUrl2CheckBox.remove(url);
      myCheckBoxesPanel.remove(checkBox);
    }

    // Layout and painting are refreshed only when a box was added or removed.
    if (changed) {
      myCheckBoxesPanel.revalidate();
      myCheckBoxesPanel.repaint();
    }
  }

  private JCheckBox createCheckBox(final String url) {
    // The label shows a platform-style file path, while the map key stays the original URL.
    final String path = FileUtil.toSystemDependentName(VfsUtil.urlToPath(url));
    final JCheckBox checkBox = new JCheckBox(path);
    // Not opaque, so the list background set on the enclosing panel shows through.
    checkBox.setOpaque(false);
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCheckboxActionPerformed(checkBox, url);
      }
    });
    return checkBox;
  }

  /**
   * Empty hook; Swing fires action events only for user clicks, not for setSelected, so the
   * ticking done in reset does not reach it.
   */
  protected void onCheckboxActionPerformed(JCheckBox checkBox, String url) {
  }
}
