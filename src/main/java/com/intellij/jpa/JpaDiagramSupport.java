/*
 * Adds JPA-specific behaviour to the persistence diagram on top of the default diagram support: a
 * help topic, an id icon override, and the editing and creation of edges. Editing an edge opens
 * the relationship dialog for a selected relation attribute, provided its target object can be
 * resolved. Creating an edge toward an entity opens the relationship dialog. Creating one toward
 * an embeddable asks for an attribute name and creates an embedded attribute. In both creation
 * cases the source must be a PersistentEntityBase unless the facet's JPA version is 2.0.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Set;

import javax.swing.Icon;

public class JpaDiagramSupport extends DefaultDiagramSupport {

  public JpaDiagramSupport(final PersistenceFacet facet) {
    super(facet);
  }

  @Override
  protected boolean getData(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> persistenceDiagram, final DataKey key, final DataSink sink) {
    // The default support is asked first, so the help id is supplied only for keys it leaves
    // unhandled.
    if (super.getData(persistenceDiagram, key, sink)) return true;
    if (PlatformDataKeys.HELP_ID.equals(key)) {
      sink.put(PlatformDataKeys.HELP_ID, "reference.persistencediagram");
      return true;
    }
    return false;
  }

  @Override
  public Icon getAttributeIcon(final PersistentAttribute persistentAttribute, final boolean forceId) {
    // When forceId is set the id icon is shown whatever the attribute's own type is.
    if (forceId) {
      return JpaAttributeType.ID.getIcon();
    }
    return super.getAttributeIcon(persistentAttribute, forceId);
  }

  /**
   * Returns true only when the relationship dialog was shown; false tells the caller the edit was
   * not handled here.
   */
  public boolean processEditEdge(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> persistenceDiagram) {
    final PersistentAttribute selectedAttribute = persistenceDiagram.getSelectedAttribute();
    if (selectedAttribute instanceof RelationAttributeBase) {
      // Only the first target found is checked, and only for existence; if a relation resolves to
      // no target, no dialog is opened.
      final PersistentObject targetObject = getModelBrowser().queryTargetPersistentObjects((RelationAttributeBase)selectedAttribute).findFirst();
      if (targetObject != null) {
        final RelationshipEditorDialog dialog = new RelationshipEditorDialog(persistenceDiagram.getProject(),
                                                                             (RelationAttributeBase)selectedAttribute);
        // The dialog decides itself whether it can be shown for this attribute; if not, the method
        // falls through and returns false.
        if (dialog.isOkToShow()) {
          dialog.show();
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void processCreateEdge(final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> persistenceDiagram,
                                final PersistentObject sourceEntity,
                                final PersistentObject targetEntity) {
    final PersistenceFacet facet = getFacet();
    // Only a JpaFacet can be checked for JPA 2.0; any other facet type counts as pre-2.0.
    final boolean jpa20 = facet instanceof JpaFacet && JpaUtil.getJpaVersion((JpaFacet) facet) == JpaVersion.JPA_2_0;
    if (targetEntity instanceof PersistentEntity) {
      // Under JPA 2.0 any persistent object may own the relationship; before that the source has
      // to be a PersistentEntityBase, and otherwise nothing happens.
      if (sourceEntity instanceof PersistentEntityBase || jpa20) {
        final RelationshipEditorDialog dialog = new RelationshipEditorDialog(persistenceDiagram.getProject(), sourceEntity, targetEntity);
        dialog.show();
      }
    } else if (targetEntity instanceof PersistentEmbeddable) {
      // The same source rule applies to embedded attributes; targets that are neither entities nor
      // embeddables are ignored.
      if (sourceEntity instanceof PersistentEntityBase || jpa20) {
        createEmbeddedAttribute(sourceEntity, (PersistentEmbeddable) targetEntity);
      }
    }
  }

  private static void createEmbeddedAttribute(final PersistentObject entity, final PersistentEmbeddable embeddable) {
    final Project project = entity.getPsiManager().getProject();
    final PsiNameHelper nameHelper = JavaPsiFacade.getInstance(project).getNameHelper();
    // Collects the names already used on the entity so the dialog can reject duplicates;
    // attributes whose name value is null are dropped by mapNotNull.
    final Set<String> existingNames = new THashSet<String>(ContainerUtil.mapNotNull(entity.getObjectModelHelper().getAttributes(), new NullableFunction<PersistentAttribute, String>() {
      public String fun(final PersistentAttribute attributeBase) {
        return attributeBase.getName().getValue();
      }
    }));
    final String attributeName = Messages.showInputDialog(project, JpaMessages.message("dialog.embedded.attribute.label"),
                                                          JpaMessages.message("dialog.embedded.title.create"), Messages.getQuestionIcon(), "",
    new InputValidator() {
      // Input is accepted only if it is a valid attribute name according to JpaUtil and the entity
      // does not already use it.
      public boolean checkInput(final String inputString) {
        return JpaUtil.isAttributeName(nameHelper, inputString) && !existingNames.contains(inputString);
      }

      // Closing with OK runs the same check, so an invalid or duplicate name cannot be confirmed.
      public boolean canClose(final String inputString) {
        return checkInput(inputString);
      }
    });

    // A null name means the dialog was cancelled, and then no attribute is created.
    if (attributeName != null) {
      RelationshipEditorDialog.createEmbeddableAttribute(entity, attributeName, embeddable);
    }
  }
}
