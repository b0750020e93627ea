/*
 * Gives one process-wide helper, created lazily on the first getHelper call, through which callers
 * build persistence diagrams, data source mapping editors and model browsers, and run composite
 * write commands. Subclasses supply every operation, and getHelper only ever creates a
 * PersistenceHelperImpl.
 */
package com.intellij.persistence;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/**
 * Entry point to the persistence support shared by the persistence frameworks.
 */
public abstract class PersistenceHelper {
  /**
   * Assigned only inside getHelper and never reset, so every caller after the first shares the
   * same instance.
   */
  private static PersistenceHelper ourHelper;

  /**
   * Synchronized so that two threads calling at once cannot both see null and each create their
   * own instance.
   */
  public static synchronized PersistenceHelper getHelper() {
    if (ourHelper == null) {
      ourHelper = new PersistenceHelperImpl();
    }
    return ourHelper;
  }

  /**
   * Generic over the support's unit, entity and attribute types, so one builder method serves
   * every framework's diagram support.
   */
  public abstract <Unit, Entity, Attribute> GraphBuilder createGraphBuilder(Project project, Unit root,
                                                                            PersistenceDiagramSupport<Unit, Entity, Attribute> support);

  public abstract <Unit, Entity, Attribute> PersistenceDiagram<Unit, Entity, Attribute> getPersistenceDiagram(GraphBuilder graphBuilder,
                                                                                                             Class<? extends PersistenceDiagramSupport<Unit, Entity, Attribute>> supportClass);

  public abstract UnnamedConfigurable createUnitToDataSourceMappingComponent(PersistenceFacet facet, boolean withBorder);

  public abstract ManipulatorsRegistry getManipulatorsRegistry();

  public abstract PersistenceModelBrowser createModelBrowser();

  public abstract PersistenceModelBrowser getSharedModelBrowser();

  public abstract void runCompositeWriteCommandAction(Project project, String commandName, Collection<PsiElement> affectedElements,
                                                      Ref<ProgressIndicator> indicatorRef, Runnable... runnables);
}
