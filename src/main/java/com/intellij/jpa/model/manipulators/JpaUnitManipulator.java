/*
 * Manipulates a single persistence unit. It builds the create actions offered for the unit,
 * ensures that mapping files and classes are listed in it, and pushes database connection settings
 * into it. getCreateActionsDefault is static and accepts any unit manipulator, so other unit kinds
 * can reuse it. It adds an ORM XML mappings action, then the create actions of the mappings that
 * each facet sharing the unit reports. MyMappingsAction runs in phases: update captures the facet
 * and the unit from the event context, preInvoke resolves the mapping files the user chose, and
 * invokeAction registers each resolved file through the unit's manipulator.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JpaUnitManipulator extends AbstractPersistenceManipulator<PersistenceUnit> implements PersistenceUnitManipulator<PersistenceUnit> {

  public JpaUnitManipulator(PersistenceUnit target) {
    super(target);
  }

  public List<PersistenceAction> getCreateActions() {
    // A fresh list is passed, so the caller owns the returned list.
    return getCreateActionsDefault(this, new ArrayList<PersistenceAction>());
  }

  public static List<PersistenceAction> getCreateActionsDefault(PersistenceUnitManipulator<?> unitManipulator,
                                                                final List<PersistenceAction> result) {
    final PersistencePackage unit = unitManipulator.getManipulatorTarget();
    // Every facet that shares this unit contributes its own mapping create actions below.
    final List<PersistenceFacet> facets = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit);

    // The mappings action is always first. It uses the template of the default ORM descriptor
    // version and expects EntityMappings roots.
    result.add(new MyMappingsAction(unitManipulator, JpaMessages.message("action.name.create.persistence.mappings"),
                                    JpaMessages.message("model.object.type.persistence.mappings"),
                                    JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA.getDefaultVersion().getTemplateName(),
                                    EntityMappings.class));

    for (PersistenceFacet facet : facets) {
      final PersistenceMappings mappings = facet.getEntityMappings(unit);
      final PersistenceManipulator<PersistenceMappings> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry()
        .getManipulator(mappings, PersistenceManipulator.class);
      // Facets whose mappings have no registered manipulator contribute nothing.
      if (manipulator != null) {
        result.addAll(manipulator.getCreateActions());
      }
    }
    return result;
  }

  public void ensureMappingIncluded(PersistenceMappings mappings) {
    JpaUtil.ensureMappingsIncluded(getManipulatorTarget(), mappings);
  }

  public void ensureClassIncluded(PsiClass psiClass) {
    JpaUtil.ensureClassIncluded(getManipulatorTarget(), null, psiClass);
  }

  public void setConnectionProperties(final DatabaseConnectionInfo info) {
    final PersistenceUnit unit = getManipulatorTarget();
    // If the unit names a known provider, only that provider receives the info. Otherwise every
    // registered provider extension writes its connection properties into the unit.
    final JpaImplementationProvider configuredProvider = JpaUtil.findJpaProvider(null, unit);
    if (configuredProvider != null) {
      configuredProvider.setConnectionProperties(unit, info);
    }
    else {
      for (JpaImplementationProvider provider : Extensions.getExtensions(JpaImplementationProvider.EP_NAME)) {
        provider.setConnectionProperties(unit, info);
      }
    }
  }

  /**
   * Creates or attaches mapping files of one mappings class for the unit in the current context.
   * The template and class are fixed at construction, while the facet, unit and target files
   * change with each update and preInvoke.
   */
  public static class MyMappingsAction extends AbstractPersistenceAction<PersistenceUnitManipulator> {
    private PersistenceFacet myFacet;
    private PersistencePackage myUnit;
    private Collection<PsiFile> myTargetFiles;

    private final String myTemplate;
    private final Class<? extends PersistenceMappings> myMappingsClass;

    public MyMappingsAction(final PersistenceUnitManipulator manipulator,
                            final String name,
                            final String title,
                            final String template,
                            final Class<? extends PersistenceMappings> mappingsClass) {
      super(manipulator, name, title, StdFileTypes.XML.getIcon());
      myTemplate = template;
      myMappingsClass = mappingsClass;
    }

    public int getGroupId() {
      return 20;
    }

    public void update(AnActionEvent e) {
      myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
      myUnit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(e.getDataContext());
      // The action is disabled when the context lacks a facet or a unit, or when the unit comes
      // from a library.
      getPresentation().setEnabled(myFacet != null && myUnit != null && !JamCommonUtil.isInLibrary(myUnit));
    }

    public boolean preInvoke(UserResponse choosingStrategy) {
      final VirtualFile[] files = choosingStrategy.getPersistenceMappingFiles(myFacet, myTemplate, myMappingsClass);
      // mapNotNull drops files with no PSI counterpart, so a choice made only of unresolvable
      // files cancels the action.
      myTargetFiles = ContainerUtil.mapNotNull(files, new Function<VirtualFile, PsiFile>() {
        public PsiFile fun(final VirtualFile virtualFile) {
          return PsiManager.getInstance(myFacet.getModule().getProject()).findFile(virtualFile);
        }
      });
      return !myTargetFiles.isEmpty();
    }

    protected PsiElement getTargetElement() {
      // Returns the unit's element if at least one chosen file has a root of myMappingsClass that
      // the unit does not list yet. Returns null when every such root is already listed or none
      // resolves.
      final List<? extends GenericValue<? extends PersistenceMappings>> currentFiles = myUnit.getModelHelper().getMappingFiles(myMappingsClass);

      for (PsiFile file : myTargetFiles) {
        PersistenceMappings element = JamCommonUtil.getRootElement(file, myMappingsClass, myFacet.getModule());
        if (element != null && !GenericValueUtil.containsValue(currentFiles, element)) {
          return myUnit.getIdentifyingPsiElement();
        }
      }
      return null;
    }

    public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
      // The whole file containing the unit is reported as affected, since invokeAction edits the
      // unit's mapping file list.
      affectedElements.add(myUnit.getContainingFile());
    }

    @SuppressWarnings({"unchecked"})
    public void invokeAction(@NotNull Collection<PsiElement> result) {
      // The manipulator is looked up again for myUnit rather than reused from construction,
      // because the unit comes from the event context. If none is registered, the action does
      // nothing.
      final PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myUnit, PersistenceUnitManipulator.class);
      if (manipulator == null) {
        return;
      }

      for (PsiFile file : myTargetFiles) {
        // Files whose root is not of myMappingsClass are skipped. Each remaining root is reported
        // in result and then registered with the unit, for example through
        // JpaUtil.ensureMappingsIncluded when the manipulator is a JpaUnitManipulator.
        PersistenceMappings element = JamCommonUtil.getRootElement(file, myMappingsClass, myFacet.getModule());
        if (element != null) {
          result.add(element.getIdentifyingPsiElement());
          manipulator.ensureMappingIncluded(element);
        }
      }
    }
  }
}
