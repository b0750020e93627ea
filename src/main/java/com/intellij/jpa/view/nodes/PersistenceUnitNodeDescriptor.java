/*
 * Tree node for one persistence unit, labelled with the unit's name value. getChildren emits three
 * groups in order. First come leaf nodes for each resolved mapping file, then nodes for the
 * persistent objects in the facet's entity mappings for this unit, then nodes for entity
 * listeners. The facet is taken from an ancestor node, so without a facet ancestor only the
 * mapping-file nodes appear. getData answers unit lookups with this unit and facet lookups with
 * that ancestor facet.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamObjectDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.module.view.nodes.PsiNamedElementNodeDescriptor;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiFile;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class PersistenceUnitNodeDescriptor extends JamObjectDescriptor<PersistencePackage> {
  public PersistenceUnitNodeDescriptor(PersistencePackage unit, NodeDescriptor parentDescriptor, Object parameters) {
    super(unit, parentDescriptor, parameters);
  }

  public PersistenceUnitNodeDescriptor(PersistencePackage unit, Object parameters) {
    super(unit, unit.getPsiManager().getProject(), parameters);
  }

  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    // Hidden members mean no children at all, not even mapping files.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    final PersistencePackage unit = getElement();
    for (GenericValue<PersistenceMappings> domMapping : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      PersistenceMappings mappings = domMapping.getValue();
      // Mapping file references whose value does not resolve are skipped.
      if (mappings == null) continue;

      XmlTag tag = JamCommonUtil.getXmlTag(mappings);
      // Every resolved mapping is expected to have an XML tag, whose containing file becomes the
      // node's element.
      assert tag != null;
      // Mapping-file nodes are added without an isNodeEnabled check, unlike the other two groups.
      children.add(new PsiNamedElementNodeDescriptor<PsiFile>(tag.getContainingFile(), this, parameters){
        public String getNewTooltip() {
          final PsiFile element = getElement();
          // The tooltip is the ORM metadata title followed by the file name in parentheses, for
          // example "Title (orm.xml)"; a null or invalid file gives "Title ()".
          return JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA.getTitle() +
              " (" +(element != null && element.isValid() ? element.getName() : "")+ ")";
        }

        public boolean isAlwaysLeaf() {
          // Mapping-file nodes are always leaves and never offer expansion.
          return true;
        }
      });
    }

    // The facet comes from an ancestor node; it is null when the unit is shown outside a facet
    // node.
    final PersistenceFacet facet = getParentElementOfType(PersistenceFacet.class);
    if (facet != null) {
      PersistenceMappings entityMappings = facet.getEntityMappings(unit);

      // Each persistent object in the unit's mappings is wrapped in a node, and the processor
      // returns true so all of them are visited.
      PersistenceCommonUtil.queryPersistentObjects(entityMappings).forEach(new Processor<PersistentObject>() {
        public boolean process(PersistentObject persistentObject) {
          PersistentObjectNodeDescriptor nodeDescriptor = new PersistentObjectNodeDescriptor<PersistentObject>(persistentObject,
                                                                                                               PersistenceUnitNodeDescriptor.this,
                                                                                                               parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
          return true;
        }
      });
      for (PersistenceListener child : entityMappings.getModelHelper().getPersistentListeners()) {
        // Only listeners that are EntityListener instances can be shown; other PersistenceListener
        // kinds are skipped.
        if (!(child instanceof EntityListener)) continue;

        EntityListenerNodeDescriptor nodeDescriptor = new EntityListenerNodeDescriptor((EntityListener)child, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }

      }
    }
    return children.toArray(new JamNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 20;
  }


  public Object getData(String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId) || PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId)) {
      return getElement();
    } else if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      // The facet answer is looked up among ancestor nodes and may be null.
      return getParentElementOfType(PersistenceFacet.class);
    }
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    // The label is the unit's name value, which can be null when the unit has no name set.
    return getElement().getName().getValue();
  }

  public Icon getNewOpenIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  public Icon getNewClosedIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

}
