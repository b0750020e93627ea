/*
 * Keeps JPA analysis in step with the project. When the database model's modification count
 * changes, it drops cached DOM annotation results and restarts code analysis. The constructor also
 * stores, under ENTITY_LISTENER_CLASSES_KEY, a cached value that calls
 * calculateEntityListenerClasses. Callers read that set through the project's user data.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaProjectComponent extends AbstractProjectComponent {

  /**
   * Set only in the constructor, so the key has a value once this component exists.
   */
  public static final Key<CachedValue<Collection<PsiClass>>> ENTITY_LISTENER_CLASSES_KEY = Key.create("ENTITY_LISTENER_CLASSES_KEY");

  public JpaProjectComponent(final Project project, final PsiManager psiManager, DbPsiFacade dbPsiFacade, final DaemonCodeAnalyzer daemonCodeAnalyzer) {
    super(project);

    // Database schema changes alter which names resolve, so cached annotation results would be
    // stale; they are dropped and highlighting is run again.
    dbPsiFacade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      public void modificationCountChanged(final DbPsiFacade modificationTracker) {
        DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
        daemonCodeAnalyzer.restart();
      }
    }, project);

    project.putUserData(ENTITY_LISTENER_CLASSES_KEY, CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
      new CachedValueProvider<Collection<PsiClass>>() {
        public Result<Collection<PsiClass>> compute() {
          // Depending on OUT_OF_CODE_BLOCK_MODIFICATION_COUNT means edits inside method bodies
          // keep the cached set, while changes to declarations such as annotations recompute it.
          return new Result<Collection<PsiClass>>(calculateEntityListenerClasses(project), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      }, false));
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "JpaProjectComponent";
  }

  /**
   * The annotation type is looked up in all scope, libraries included, but annotated members are
   * searched only in project scope. If the annotation type is absent, an empty set is returned.
   * The result set drops duplicate listener classes.
   */
  public static Collection<PsiClass> calculateEntityListenerClasses(final Project project) {
    final PsiClass annoPsiClass =
      JavaPsiFacade.getInstance(project).findClass("javax.persistence.EntityListeners", GlobalSearchScope.allScope(project));
    if (annoPsiClass == null) {
      return Collections.emptySet();
    } else {
      final Set<PsiClass> result = new THashSet<PsiClass>();
      for (PsiMember psiMember : AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project)).findAll()) {
        // The raw List cast retypes the attribute list's elements. Class values whose getValue
        // gives null are skipped by addIfNotNull.
        final List<JamClassAttributeElement> entityListeners = (List<JamClassAttributeElement>)(List)EntityListenerImpl.ENTITY_LISTENERS_ANNO_META.getAttribute(
          psiMember, JamAttributeMeta.CLASS_COLLECTION_VALUE_META);
        for (JamClassAttributeElement entityListener : entityListeners) {
          ContainerUtil.addIfNotNull(entityListener.getValue(), result);
        }
      }
      return result;
    }
  }
}
