/*
 * Resolves the database data sources that persistence units, mappings or classes point at, and
 * returns them as sets, so a source shared by several units appears once. The mappings overload
 * finds the units that own the mappings and passes them to the project-and-units overload. The
 * class overload works from the class's persistence roles instead. Facet ids are resolved through
 * the facade's findDataSource, while units without facets match their configured name against the
 * data sources.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceUtil {
  @NotNull
  public static Collection<DbDataSourceElement> getDataSources(final Project project, final Iterable<PersistencePackage> units) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    final THashSet<DbDataSourceElement> set = new THashSet<DbDataSourceElement>();
    for (PersistencePackage unit : units) {
      final List<PersistenceFacet> facets = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit);
      // A unit with no persistence facets falls back to the data source name configured in its own
      // model.
      if (!facets.isEmpty()) {
        for (PersistenceFacet facet : facets) {
          String dataSourceName = facet.getDataSourceId(unit);
          if (dataSourceName != null) {
            // A facet id that names no known data source is dropped here rather than added as
            // null.
            ContainerUtil.addIfNotNull(facade.findDataSource(dataSourceName), set);
          }
        }
      }
      else {
        final GenericValue<String> value = unit.getModelHelper().getDataSourceName();
        // A missing name value is treated like an unset name, so the unit contributes nothing.
        final String dataSourceName = value != null ? value.getValue() : null;
        if (dataSourceName != null) {
          final DbDataSourceElement dataSource =
            ContainerUtil.find(facade.getDataSources(), new Condition<DbDataSourceElement>() {
                      public boolean value(final DbDataSourceElement element) {
                        return Comparing.equal(element.getUniqueId(), dataSourceName) || Comparing.equal(element.getName(), dataSourceName);
                      }
                    });
          ContainerUtil.addIfNotNull(dataSource, set);
        }
      }
    }
    return set;
  }

  @NotNull
  public static Collection<DbDataSourceElement> getDataSources(@Nullable PersistenceMappings entityMappings) {
    // Null mappings give an empty immutable list, so callers must not add to the result.
    if (entityMappings == null) return Collections.emptyList();
    return getDataSources(entityMappings.getPsiManager().getProject(), PersistenceHelper.getHelper().getSharedModelBrowser()
      .getPersistenceUnits(entityMappings));
  }

  @NotNull
  public static Collection<DbDataSourceElement> getDataSources(@Nullable final PsiClass psiClass) {
    if (psiClass == null) return Collections.emptyList();
    final DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(psiClass.getProject());
    HashSet<DbDataSourceElement> result = new HashSet<DbDataSourceElement>();
    for (final PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      // Each role carries its own facet and unit; roles whose facet gives no id for that unit are
      // skipped.
      String dataSourceName = role.getFacet().getDataSourceId(role.getPersistenceUnit());
      if (dataSourceName != null) {
        DbDataSourceElement dataSource = dbPsiFacade.findDataSource(dataSourceName);
        if (dataSource != null) {
          result.add(dataSource);
        }
      }
    }
    return result;
  }
}
