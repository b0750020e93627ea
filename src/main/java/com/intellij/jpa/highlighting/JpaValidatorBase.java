/*
 * Base for compile-time validators that run JPA inspections over modules with persistence facets;
 * subclasses pick facets through acceptsFacet. processScopeFacets walks each affected module's
 * facets, including those of dependencies, and hands every accepted facet that has persistence
 * units to a processor. isAvailableOnScope stops at the first such facet. getFilesToProcess joins
 * the Java files of the matching modules with the facets' descriptor and mapping files.
 * getInspectionToolClasses gathers the facets' inspection classes minus two resolve inspections.
 * getDependencies ties a plain Java file to the mapping and descriptor files of its module's
 * accepted facets.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class JpaValidatorBase extends InspectionValidator {

  public JpaValidatorBase(final String description) {
    // Passes the validator description, the progress text shown while validating, and the tool
    // provider to the base class.
    super(description, JpaMessages.message("progress.validating.persistence.model.text"), new JpaInspectionToolProvider());
  }

  /**
   * Filter shared by processScopeFacets and getDependencies; only getDependencies also keeps
   * accepted facets that have no persistence units.
   */
  protected abstract boolean acceptsFacet(final PersistenceFacet facet);

  @Override
  public boolean isAvailableOnScope(@NotNull final CompileScope scope) {
    // The processor stops at the first qualifying facet, so processScopeFacets returns false
    // exactly when one exists, and the negation turns that into "available". For example, with an
    // empty module array the loop never runs, processScopeFacets returns true, and the validator
    // is not available.
    final boolean isAvailable = !processScopeFacets(scope.getAffectedModules(), new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(final Module module, final PersistenceFacet facet) {
        return false;
      }
    });
    return isAvailable;
  }

  // Passes every accepted facet with persistence units to the processor; stops and returns false once the processor does.
  private boolean processScopeFacets(final Module[] modules, final PairProcessor<Module, PersistenceFacet> facetProcessor) {
    for (Module module : modules) {
      // A facet reachable from several modules is passed once per module, so processors must
      // tolerate repeats.
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
        // The persistence units are read inside a read action, as the platform requires for model
        // reads.
        if (acceptsFacet(facet) && !ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
          public Boolean compute() {
            return facet.getPersistenceUnits().isEmpty();
          }
        })) {
          if (!facetProcessor.process(module, facet)) return false;
        }
      }
    }
    return true;
  }

  public Collection<VirtualFile> getFilesToProcess(final Project project, final CompileContext context) {
    // Sets absorb the repeats that arise when one facet is reached through several modules.
    final THashSet<Module> enabledModules = new THashSet<Module>();
    final THashSet<PersistenceFacet> enabledFacets = new THashSet<PersistenceFacet>();
    final PairProcessor<Module, PersistenceFacet> facetProcessor = new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(final Module module, final PersistenceFacet facet) {
        enabledFacets.add(facet);
        enabledModules.add(module);
        return true;
      }
    };
    // The return value is ignored; this processor always returns true, so the whole scope is
    // walked.
    processScopeFacets(context.getCompileScope().getAffectedModules(), facetProcessor);

    ArrayList<VirtualFile> result = new ArrayList<VirtualFile>();
    final VirtualFile[] javaFiles = context.getCompileScope().getFiles(StdFileTypes.JAVA, true);
    for (VirtualFile javaFile : javaFiles) {
      final Module module = context.getModuleByFile(javaFile);
      // Files that belong to no module are skipped.
      if (module == null) continue;
      // A Java file is kept only if its own module was handed to the processor, that is, if its
      // facet list, dependencies included, held a qualifying facet.
      if (enabledModules.contains(module)) {
        result.add(javaFile);
      }
    }

    // Descriptor and mapping files go into their own set, which passes through
    // InspectionValidatorUtil.expandCompileScopeIfNeeded before being appended after the Java
    // files.
    THashSet<VirtualFile> descriptorFiles = new THashSet<VirtualFile>();
    for (PersistenceFacet facet : enabledFacets) {
      for (ConfigFile descriptor : facet.getDescriptors()) {
        InspectionValidatorUtil.addDescriptor(descriptorFiles, descriptor);
      }
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        for (GenericValue<PersistenceMappings> mappings : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
          final PersistenceMappings value = mappings.getValue();
          // Mapping entries whose value is null contribute no file.
          if (value != null) {
            InspectionValidatorUtil.addFile(descriptorFiles, value.getContainingFile());
          }
        }
      }
    }

    result.addAll(InspectionValidatorUtil.expandCompileScopeIfNeeded(descriptorFiles, context));

    return result;
  }

  @NotNull
  public Collection<PsiElement> getDependencies(final PsiFile psiFile) {
    // Only plain Java files get dependencies; any other file, or a Java file outside every module,
    // falls through to the empty list.
    if (JamCommonUtil.isPlainJavaFile(psiFile)) {
      final Module module = ModuleUtil.findModuleForPsiElement(psiFile);
      if (module != null) {
        final ArrayList<PsiElement> result = new ArrayList<PsiElement>();
        // Facets here are filtered only by acceptsFacet, so an accepted facet without units still
        // contributes its descriptor files.
        for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
          if (!acceptsFacet(facet)) continue;

          for (PersistencePackage unit : facet.getPersistenceUnits()) {
            for (GenericValue<PersistenceMappings> mappings : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
              final PersistenceMappings value = mappings.getValue();
              // Only DOM-backed mappings add their containing file, and addIfNotNull drops null
              // files.
              if (value != null && value instanceof DomElement) {
                ContainerUtil.addIfNotNull(value.getContainingFile(), result);
              }
            }
          }
          for (ConfigFile configFile : facet.getDescriptors()) {
            ContainerUtil.addIfNotNull(configFile.getPsiFile(), result);
          }
        }
        if (result != null) {
          return result;
        }
      }
    }
    
    final List<PsiElement> list = Collections.emptyList();
    if (list != null) {
      return list;
    }
    throw new IllegalStateException("@NotNull method com/intellij/jpa/highlighting/JpaValidatorBase.getDependencies must not return null");
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(final CompileContext context) {
    // A set, so classes offered by several facets appear once.
    THashSet<Class> result = new THashSet<Class>();
    final PairProcessor<Module,PersistenceFacet> facetProcessor = new PairProcessor<Module, PersistenceFacet>() {
      public boolean process(final Module module, final PersistenceFacet facet) {
        ContainerUtil.addAll(result, facet.getInspectionToolClasses());
        return true;
      }
    };
    processScopeFacets(context.getCompileScope().getAffectedModules(), facetProcessor);

    // The query API inspection and CriteriaApiResolveInspection are removed by simple name, so
    // neither appears in the array this method returns.
    final Iterator<Class> it = result.iterator();
    while (it.hasNext()) {
      final String className = it.next().getSimpleName();
      if (JpaQueryApiInspection.SHORT_NAME.equals(className) || "CriteriaApiResolveInspection".equals(className)) {
        it.remove();
      }
    }
    
    final Class[] classes = result.toArray(new Class[result.size()]);
    if (classes != null) {
      return classes;
    }
    throw new IllegalStateException("@NotNull method com/intellij/jpa/highlighting/JpaValidatorBase.getInspectionToolClasses must not return null");
  }
}
