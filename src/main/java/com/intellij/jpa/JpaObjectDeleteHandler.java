/*
 * Extends a delete on a JPA model element to the other things that must be removed with it.
 * addPsiElements collects the PSI to delete: for a persistent object, its class plus every XML
 * class entry naming that class in the persistence units reachable from the class's module; for a
 * listener, just its class. addModelElements collects model elements that refer to a persistent
 * object's class: objects mapped to that same class, and embedded or relationship attributes that
 * target it. Both methods scan the persistence facets of the class's module and its dependencies,
 * unit by unit.
 */
package com.intellij.jpa;

import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;
import java.util.List;

public class JpaObjectDeleteHandler extends JamDeleteHandler {

  public void addPsiElements(final CommonModelElement element, final Collection<PsiElement> result) {
    if (element instanceof PersistentObject) {
      final PsiClass clazz = ((PersistentObject)element).getClazz().getValue();
      // The module is null whenever clazz is null, so inside the module branch clazz is non-null
      // and the clazz.equals call below cannot throw.
      final Module module = clazz == null ? null : ModuleUtil.findModuleForPsiElement(clazz);

      ContainerUtil.addIfNotNull(clazz, result);

      if (module != null) {
        for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
          for (PersistencePackage unit : facet.getPersistenceUnits()) {
            final List<? extends GenericValue<PsiClass>> classes = unit.getModelHelper().getClasses();
            for (GenericValue<PsiClass> aClass : classes) {
              // Only DOM-backed class references have an XML tag to remove; other GenericValue
              // kinds are skipped.
              if (clazz.equals(aClass.getValue()) && aClass instanceof GenericDomValue) {
                ContainerUtil.addIfNotNull(((GenericDomValue<PsiClass>)aClass).getXmlTag(), result);
              }
            }
          }
        }
      }
    }
    else if (element instanceof PersistenceListener) {
      ContainerUtil.addIfNotNull(((PersistenceListener)element).getClazz().getValue(), result);
    }
  }

  public void addModelElements(final CommonModelElement element, final Collection<CommonModelElement> result) {
    if (element instanceof PersistentObject && element.isValid()) {
      final PersistentObject persistentObject = (PersistentObject)element;
      final PsiClass clazz = persistentObject.getClazz().getValue();
      final Module module = clazz == null ? null : ModuleUtil.findModuleForPsiElement(clazz);
      // Without a resolved class or module there is nothing to search, so nothing is added.
      if (module == null) return;
      // Returns false, which stops a query, as soon as it meets an object whose class is
      // equivalent to the one being deleted.
      final Processor<PersistentObject> embeddableProcessor = new Processor<PersistentObject>() {
        public boolean process(final PersistentObject persistentObject) {
          return !clazz.getManager().areElementsEquivalent(clazz, persistentObject.getClazz().getValue());
        }
      };
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null);
          final PersistenceMappings entityMappings = facet.getEntityMappings(unit);
          // The deleted object itself, and any object in another unit mapped to the same class, is
          // added here, and its own attributes are not examined.
          for (PersistentObject persistentObject1 : PersistenceCommonUtil.queryPersistentObjects(entityMappings)) {
            if (!embeddableProcessor.process(persistentObject1)) {
              result.add(persistentObject1);
              continue;
            }

            // Attributes come from a model browser built for this facet and unit, so targets
            // resolve within the same unit.
            for (PersistentAttribute attribute : modelBrowser.queryAttributes(persistentObject1)) {
              final Query<PersistentObject> query;
              if (attribute instanceof PersistentEmbeddedAttribute) {
                query = modelBrowser.queryTargetPersistentObjects((PersistentEmbeddedAttribute)attribute);
              }
              else if (attribute instanceof PersistentRelationshipAttribute) {
                query = modelBrowser.queryTargetPersistentObjects((PersistentRelationshipAttribute)attribute);
              }
              else continue;
              // forEach yields false when the processor stopped, meaning some target of this
              // attribute is the deleted class, so the attribute is collected; attributes that are
              // neither embedded nor relationships were skipped above.
              if (!query.forEach(embeddableProcessor)) {
                result.add(attribute);
              }
            }
          }
        }
      }
    }
  }
}
