package com.intellij.persistence.diagram;

import com.intellij.facet.Facet;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * The diagram support of one persistence facet: the units' entities as nodes, their attributes as
 * edges. Frameworks extend it for their own edit actions.
 */
public class DefaultDiagramSupport implements PersistenceDiagramSupport<PersistencePackage, PersistentObject, PersistentAttribute> {
  private final PersistenceFacet myFacet;

  public DefaultDiagramSupport(final PersistenceFacet facet) {
    myFacet = facet;
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  /**
   * @return a browser over this facet's roles, in any unit
   */
  public PersistenceModelBrowser getModelBrowser() {
    return PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, null, null);
  }

  /**
   * Answers the PSI element of the selected attribute, else of the selected entity.
   *
   * @return whether the key was answered
   */
  protected boolean getData(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram,
                            final DataKey key, final DataSink sink) {
    if (LangDataKeys.PSI_ELEMENT.equals(key)) {
      final PersistentAttribute attribute = diagram.getSelectedAttribute();
      final PersistentObject entity = diagram.getSelectedEntity();
      if (attribute != null && attribute.getIdentifyingPsiElement() != null) {
        sink.put(LangDataKeys.PSI_ELEMENT, attribute.getIdentifyingPsiElement());
        return true;
      }
      if (entity != null && entity.getIdentifyingPsiElement() != null) {
        sink.put(LangDataKeys.PSI_ELEMENT, entity.getIdentifyingPsiElement());
        return true;
      }
    }
    return false;
  }

  /**
   * Ids (or any attribute when forceId) get the id icon, relationships the relationship icon.
   */
  public Icon getAttributeIcon(final PersistentAttribute attribute, final boolean forceId) {
    if (forceId || attribute.getAttributeModelHelper().isIdAttribute()) return JavaeeIcons.ID_ATTRIBUTE_ICON;
    return attribute instanceof PersistentRelationshipAttribute ? JavaeeIcons.RELATIONSHIP_ICON : JavaeeIcons.ATTRIBUTE_ICON;
  }

  /**
   * @return whether an editor was opened for the selected edge; none by default
   */
  public boolean processEditEdge(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram) {
    return false;
  }

  /**
   * Called when the user draws an edge from source to target; creates nothing by default.
   */
  public void processCreateEdge(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram,
                                final PersistentObject source, final PersistentObject target) {
  }

  /**
   * Redraws the graph whenever the facet's configuration changes, until the builder is disposed.
   */
  public static void initUpdateListenerOnFacet(final GraphBuilder builder, final Facet facet) {
    facet.getModule().getMessageBus().connect(builder).subscribe(com.intellij.facet.FacetManager.FACETS_TOPIC, new com.intellij.facet.FacetManagerAdapter() {
      public void facetConfigurationChanged(final Facet changed) {
        if (changed == facet) builder.queueUpdate();
      }
    });
  }
}
