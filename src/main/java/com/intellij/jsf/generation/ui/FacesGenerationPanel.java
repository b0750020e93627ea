/*
 * Builds the Swing form behind the Faces page generation dialog and turns its state back into
 * generation input. The constructor reads the persistence unit's entity mappings through
 * createEntityInfos and shows one list row per entity. It fills the web root combo with the paths
 * of the facet's web roots. getEntityInfos maps the selected rows back to entity infos, which
 * works only because row i and myEntities entry i are the same entity. getGenerateSettings looks
 * up the chosen path among the facet's web roots again to get the file.
 */
package com.intellij.jsf.generation.ui;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.generation.FacesGenerationUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.psi.PsiClass;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Lets the user pick the entities of a persistence unit (all picked at first), the web root and the
 * folder under it that the pages go to.
 */
public class FacesGenerationPanel {
  /**
   * Kept so that getGenerateSettings can walk the web roots again and match the chosen path to a
   * file.
   */
  private final WebFacet myWebFacet;
  /**
   * Same order as the rows of myEntityList; getEntityInfos indexes this list with the selected row
   * numbers.
   */
  private final List<FacesGenerationUtil.EntityInfo> myEntities;
  private final JList myEntityList;
  private final JComboBox myWebRoots = new JComboBox();
  private final JTextField myFolder = new JTextField("pages");
  private final JPanel myComponent = new JPanel(new BorderLayout());

  public FacesGenerationPanel(WebFacet webFacet, PersistenceFacet persistenceFacet, PersistencePackage unit) {
    myWebFacet = webFacet;
    myEntities = createEntityInfos(persistenceFacet.getEntityMappings(unit));
    final List<String> names = new ArrayList<String>();
    for (FacesGenerationUtil.EntityInfo info : myEntities) names.add(info.getName());
    myEntityList = new JList(names.toArray());
    // Selects every row, for example 0..2 for three entities, so by default pages are made for all
    // entities.
    myEntityList.setSelectionInterval(0, names.size() - 1);
    for (WebRoot root : webFacet.getWebRoots()) {
      // Web roots without a file get no entry, and each entry is the plain path text that
      // getGenerateSettings compares against.
      if (root.getFile() != null) myWebRoots.addItem(root.getFile().getPath());
    }
    final JPanel target = new JPanel(new GridLayout(2, 2));
    target.add(new JLabel("Web root:"));
    target.add(myWebRoots);
    target.add(new JLabel("Folder:"));
    target.add(myFolder);
    myComponent.add(target, BorderLayout.NORTH);
    myComponent.add(new JScrollPane(myEntityList), BorderLayout.CENTER);
  }

  /** One info per entity of the mappings, named by its entity name or else its class's short name. */
  public static List<FacesGenerationUtil.EntityInfo> createEntityInfos(PersistenceMappings mappings) {
    final List<FacesGenerationUtil.EntityInfo> result = new ArrayList<FacesGenerationUtil.EntityInfo>();
    // With no mappings the list is empty, so getEntityInfos stays empty and the dialog refuses OK.
    if (mappings == null) return result;
    for (PersistentEntity entity : mappings.getModelHelper().getPersistentEntities()) {
      String name = entity.getName().getStringValue();
      // A missing entity name falls back to the class's short name; an entity with neither name
      // nor class is skipped and gets no row.
      if (name == null) {
        final PsiClass psiClass = entity.getClazz().getValue();
        if (psiClass == null) continue;
        name = psiClass.getName();
      }
      final List<String> attributes = new ArrayList<String>();
      for (PersistentAttribute attribute : entity.getObjectModelHelper().getAttributes()) {
        final String attributeName = attribute.getName().getStringValue();
        // Attributes whose name has no text are left out of the entity's attribute list.
        if (attributeName != null) attributes.add(attributeName);
      }
      result.add(new FacesGenerationUtil.EntityInfo(name, attributes));
    }
    return result;
  }

  public JPanel getComponent() {
    return myComponent;
  }

  public List<FacesGenerationUtil.EntityInfo> getEntityInfos() {
    final List<FacesGenerationUtil.EntityInfo> result = new ArrayList<FacesGenerationUtil.EntityInfo>();
    // The selected indices come in increasing order, so the result follows list order, not the
    // order the user clicked rows.
    for (int index : myEntityList.getSelectedIndices()) result.add(myEntities.get(index));
    return result;
  }

  public FacesGenerationUtil.GenerateSettings getGenerateSettings() {
    VirtualFile root = null;
    for (WebRoot webRoot : myWebFacet.getWebRoots()) {
      // There is no break, so if two roots share a path the last one wins; with an empty combo the
      // selection is null, nothing matches and root stays null, which the dialog reports.
      if (webRoot.getFile() != null && webRoot.getFile().getPath().equals(myWebRoots.getSelectedItem())) root = webRoot.getFile();
    }
    // The folder is trimmed, so a folder of only spaces becomes an empty string.
    return new FacesGenerationUtil.GenerateSettings(myWebFacet.getModule().getProject(), root, myFolder.getText().trim());
  }
}
