/*
 * Checks persistence classes for data-source-related references in their annotations, and builds
 * the quick fixes offered for unit data source problems. checkClassAllRoles skips classes whose
 * roles are all entity listeners. Otherwise it checks the class's own annotations, then every
 * field and every method, through one shared Processor. createUnitDataSourceQuickFixes always puts
 * an edit-unit-data-sources fix first, then adds one refresh fix for each data source of the given
 * mappings whose delegate is a DataSource. The edit fix finds the persistence facet of the flagged
 * element and opens the mapping dialog later, on the event thread.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.dataSource.DataSource;
import com.intellij.javaee.module.view.dataSource.DataSourceUiUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.actions.AssignDataSourcesAction;
import com.intellij.jpa.inspections.AbstractJpaInspection;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbDataSourceElementImpl;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDataSourceORMInspection extends AbstractJpaInspection {
  @NonNls
  public static final String SHORT_NAME = "JpaDataSourceORMInspection";

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.orm.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return SHORT_NAME;
  }

  /**
   * ContainerUtil.find returns the first role that is not ENTITY_LISTENER, or null if there is
   * none. For example, roles [ENTITY_LISTENER] give null and the method returns, while [ENTITY,
   * ENTITY_LISTENER] find ENTITY and the class is checked. An empty roles array also gives null,
   * so nothing is checked.
   */
  protected void checkClassAllRoles(final @NotNull PsiClass aClass, @NotNull PersistenceClassRole[] roles, final @NotNull ProblemsHolder holder, final boolean isOnTheFly) {
    // entity listeners alone are not checked
    if (ContainerUtil.find(roles, new Condition<PersistenceClassRole>() {
        public boolean value(PersistenceClassRole role) {
          return role.getType() != PersistenceClassRoleEnum.ENTITY_LISTENER;
        }}) == null) {
      return;
    }
        // The processor always returns true, so ContainerUtil.process never stops early and every
        // member is visited.
        Processor<PsiMember> processor = new Processor<PsiMember>() {
          public boolean process(PsiMember member) {
            JpaInspectionUtil.checkMemberAnnotations(member, holder, ORMReferencesUtil.DataSourceRelatedReference.class);
            return true;
          }
        };
      // Class-level annotations are checked before member-level ones, and all of them report into
      // the same holder, restricted to DataSourceRelatedReference references.
      JpaInspectionUtil.checkMemberAnnotations(aClass, holder, ORMReferencesUtil.DataSourceRelatedReference.class);
      ContainerUtil.process(Arrays.asList(aClass.getFields()), processor);
      ContainerUtil.process(Arrays.asList(aClass.getMethods()), processor);
  }

  /**
   * A null entityMappings gives an empty data source list, so the result is just the single edit
   * fix.
   */
  public static LocalQuickFix[] createUnitDataSourceQuickFixes(@Nullable PersistenceMappings entityMappings) {
    SmartList<LocalQuickFix> quickFixes = new SmartList<>();
    Collection<DbDataSourceElement> dataSources = entityMappings == null ? Collections.emptyList() : PersistenceUtil.getDataSources(entityMappings);
    quickFixes.add(new EditUnitDataSourcesQuickFix());
    for (DbDataSourceElement dataSource : dataSources) {
      // Only data sources whose delegate is a DataSource get a refresh fix. Each one names its
      // data source, so two data sources produce two separate fixes.
      if (dataSource.getDelegate() instanceof DataSource) {
        quickFixes.add(new RefreshDataSourceQuickFix((DataSource)((DbDataSourceElementImpl)dataSource).getDelegate()));
      }
    }
    // The array is sized from the list, so it holds exactly the collected fixes in insertion
    // order, with the edit fix at index 0.
    return quickFixes.toArray(new LocalQuickFix[quickFixes.size()]);
  }

  /**
   * Holds the one DataSource chosen when the fix was built. Its display name includes that data
   * source's name.
   */
  private static class RefreshDataSourceQuickFix implements LocalQuickFix {
    private final DataSource myDataSource;

    public RefreshDataSourceQuickFix(DataSource dataSource) {
      myDataSource = dataSource;
    }

    @NotNull
    public String getName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.name", myDataSource.getName());
    }

    @NotNull
    public String getFamilyName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.family.name");
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      // Hands the refresh to DataSourceUiUtil, passing Condition.TRUE as its condition argument.
      DataSourceUiUtil.refreshDatasource(project, myDataSource, Condition.TRUE);
    }
  }

  private static class EditUnitDataSourcesQuickFix implements LocalQuickFix {
    @NotNull
    public String getName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
    }

    @NotNull
    public String getFamilyName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.family.name");
    }

    public void applyFix(@NotNull Project project, @NotNull final ProblemDescriptor descriptor) {
      // Uses the first persistence facet found for the element the problem points at. With no
      // facet the fix does nothing.
      @Nullable final PersistenceFacet facet = PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(descriptor.getPsiElement()).findFirst();
      if (facet == null)
        return;
      // The dialog is queued with NON_MODAL, so it opens after applyFix returns and only once no
      // modal dialog is showing.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        public void run() {
          AssignDataSourcesAction.showUnitDataSourceMappingDialog(facet);
        }
      }, ModalityState.NON_MODAL);
    }
  }
}
