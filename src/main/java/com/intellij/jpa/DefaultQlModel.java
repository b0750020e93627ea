/*
 * Supplies a query model with the persistence mappings visible from one file. The facets come from
 * the file's module and the modules it depends on, and each valid unit's entity mappings are
 * passed to the processor together with a model browser scoped to that facet and unit. The
 * hibernate flag is only stored and reported back.
 */
package com.intellij.jpa;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairProcessor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The query model of a query written in a project file: the entities of every persistence unit of
 * the persistence facets of the file's module and the modules it depends on.
 */
public class DefaultQlModel extends AbstractQlModel {
  private final boolean myHibernate;
  private final PsiFile myFile;

  public DefaultQlModel(final boolean hibernate, final PsiFile file) {
    super(file.getProject());
    myHibernate = hibernate;
    myFile = file;
  }

  protected void processPersistenceMappings(@NotNull final PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
    for (PersistenceFacet facet : getPersistenceFacets()) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        // Invalid units are skipped, so the processor sees only mappings of valid ones. The
        // processor's result is ignored, and the walk always covers every facet and unit.
        if (!unit.isValid()) continue;
        final PersistenceMappings mappings = facet.getEntityMappings(unit);
        processor.process(mappings, PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null));
      }
    }
  }

  protected boolean isHibernate() {
    return myHibernate;
  }

  @NotNull
  protected List<? extends PersistenceFacet> getPersistenceFacets() {
    // The module is looked up again on each call rather than cached, so the facets follow whatever
    // module the file belongs to at that moment.
    final Module module = ModuleUtil.findModuleForPsiElement(myFile);
    return PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
  }
}
