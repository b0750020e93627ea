package com.intellij.persistence.diagram;

import com.intellij.facet.Facet;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.JavaeeIcons;
import com.intellij.psi.PsiClass;
import com.intellij.util.PairProcessor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The diagram support of one persistence facet: the units' entities as nodes, their attributes as
 * edges. Frameworks extend it for their own edit actions.
 */
public class DefaultDiagramSupport implements PersistenceDiagramSupport<PersistencePackage, PersistentObject, PersistentAttribute> {
  /**
   * The facet whose unit mappings are read; one support instance serves a single facet.
   */
  private final PersistenceFacet myFacet;
  /** The unit's persistent objects, between startDataModelUpdate and finishDataModelUpdate. */
  private List<PersistentObject> myObjects;

  public DefaultDiagramSupport(final PersistenceFacet facet) {
    myFacet = facet;
  }

  /**
   * Takes a snapshot of the unit's persistent objects; until finishDataModelUpdate, the other
   * calls read only this snapshot. A unit with no mappings gives an empty list rather than null.
   */
  public void startDataModelUpdate(final PersistencePackage unit) {
    final PersistenceMappings mappings = myFacet.getEntityMappings(unit);
    myObjects = mappings == null ? new ArrayList<PersistentObject>() : new ArrayList<PersistentObject>(PersistenceCommonUtil.queryPersistentObjects(mappings).findAll());
  }

  /**
   * Releases the snapshot. processEntities and getAttributeTarget need it, so they may only be
   * called between start and finish.
   */
  public void finishDataModelUpdate() {
    myObjects = null;
  }

  /** Entities are named by their entity name, else by their class; the others by their class. */
  public void processEntities(final PairProcessor<? super PersistentObject, String> processor, final boolean superclasses, final boolean embeddables) {
    for (PersistentObject object : myObjects) {
      // && binds tighter than ||, so a superclass is skipped only when superclasses are off and an
      // embeddable only when embeddables are off. Entities always pass.
      if (object instanceof PersistentSuperclass && !superclasses || object instanceof PersistentEmbeddable && !embeddables) continue;
      // The entity name may be null or empty; the check below then falls back to the class.
      final String entityName = object instanceof PersistentEntity ? ((PersistentEntity)object).getName().getValue() : null;
      // notNullize keeps getShortName from getting null; a class value of a.b.Order gives the name
      // Order.
      final String name = StringUtil.isNotEmpty(entityName) ? entityName : StringUtil.getShortName(StringUtil.notNullize(object.getClazz().getStringValue()));
      // A false result from the processor ends the walk early.
      if (!processor.process(object, name)) return;
    }
  }

  /**
   * The object's own relationship attributes (inherited ones belong to the superclass's node); the
   * other side of a relationship is named by its mapped-by attribute.
   */
  public void processRelated(final PersistentObject entity, final PairProcessor<? super PersistentAttribute, String> relatedProcessor) {
    for (PersistentAttribute attribute : entity.getObjectModelHelper().getAttributes()) {
      // Only relationship attributes are reported. The mapped-by name may be null for the owning
      // side, and a false result stops the walk.
      if (attribute instanceof PersistentRelationshipAttribute &&
          !relatedProcessor.process(attribute, ((PersistentRelationshipAttribute)attribute).getAttributeModelHelper().getMappedByAttributeName())) {
        return;
      }
    }
  }

  /** The unit's object of the relationship's target class. */
  public PersistentObject getAttributeTarget(final PersistentAttribute attribute) {
    // Attributes that are not relationships have no target, so they return null.
    final PsiClass targetClass = attribute instanceof PersistentRelationshipAttribute
                                 ? PersistenceCommonUtil.getTargetClass((PersistentRelationshipAttribute)attribute) : null;
    if (targetClass != null) {
      // This reads the snapshot, so the result is only found between start and finish. The first
      // object whose class equals the target wins; a target outside the unit gives null.
      for (PersistentObject object : myObjects) {
        if (targetClass.equals(object.getClazz().getValue())) return object;
      }
    }
    return null;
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
    // Only the PSI element key is answered; every other key returns false so the caller can try
    // further.
    if (LangDataKeys.PSI_ELEMENT.equals(key)) {
      final PersistentAttribute attribute = diagram.getSelectedAttribute();
      final PersistentObject entity = diagram.getSelectedEntity();
      // The selected attribute takes precedence. When it has no PSI element, the selected entity
      // is tried next.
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
    // forceId wins over the attribute's own kind, so even a relationship then gets the id icon.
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
    // connect(builder) ties the subscription to the builder's disposal, so no listener outlives
    // the diagram.
    facet.getModule().getMessageBus().connect(builder).subscribe(com.intellij.facet.FacetManager.FACETS_TOPIC, new com.intellij.facet.FacetManagerAdapter() {
      public void facetConfigurationChanged(final Facet changed) {
        // The comparison is by identity: changes to other facets of the module trigger no redraw.
        // queueUpdate defers the rebuild instead of running it here.
        if (changed == facet) builder.queueUpdate();
      }
    });
  }
}
