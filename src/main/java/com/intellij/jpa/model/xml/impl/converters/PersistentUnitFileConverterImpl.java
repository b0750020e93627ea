/*
 * Converts a persistence-unit mapping-file path to a PsiFile and back, and accepts only XML files
 * whose DOM root is EntityMappings. A string is resolved through a soft FileReferenceSet whose
 * base directories are the unit root (the parent of the directory holding persistence.xml) plus
 * the source and content roots of the module and its dependencies. The reverse direction writes a
 * path relative to the item's own source root when that differs from the persistence.xml source
 * root, and otherwise relative to the unit root. The static helpers are shared with the jar
 * converter and need no converter instance.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.xml.converters.PersistentUnitFileConverter;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentUnitFileConverterImpl extends PersistentUnitFileConverter implements CustomReferenceConverter {

  /**
   * The path is not parsed from s, which only serves as a null check; references are rebuilt from
   * the invocation element's value, and the last one resolves the whole path, e.g.
   * "META-INF/orm.xml" yields references for META-INF and orm.xml, and only the second points at
   * the file.
   */
  public PsiFile fromString(String s, final ConvertContext context) {
    if (s == null) return null;

    final PsiReference[] references = createReferences((GenericDomValue)context.getInvocationElement(), context.getReferenceXmlElement(), context);
    if (references.length == 0) return null;
    final PsiElement element = references[references.length - 1].resolve();
    return element instanceof PsiFile ? (PsiFile)element : null;
  }

  /**
   * The path is computed against the XML file that contains the invocation element, so it follows
   * the same root choice as getUnitRootRelativePath.
   */
  public String toString(PsiFile psiFile, ConvertContext context) {
    if (psiFile == null) {
      return null;
    }

    VirtualFile file = psiFile.getVirtualFile();
    DomElement element = context.getInvocationElement();
    XmlFile persistenceXml = DomUtil.getFile(element);
    return getUnitRootRelativePath(file, persistenceXml);
  }

  /**
   * No variants are listed here; the references built in createReferences carry their own
   * completion filter.
   */
  public
  @NotNull Collection<? extends PsiFile> getVariants(final ConvertContext context) {
    return Collections.emptyList();
  }

  /**
   * A file that is not EntityMappings XML resolves to null instead of to the superclass result.
   */
  public PsiElement resolve(PsiFile psiFile, ConvertContext context) {
    return isFileAccepted(psiFile) ? super.resolve(psiFile, context) : null;
  }

  /**
   * Resolves fileName like findUnitRootRelativeFile, then returns the EntityMappings root element,
   * or null when the file is missing, is not XML or has no such root.
   */
  @Nullable
  public static EntityMappings findEntityMappings(final String fileName, final VirtualFile persistenceXmlVf, final PsiManager manager, @Nullable final Module module) {
    final VirtualFile virtualFile = findUnitRootRelativeFile(fileName, persistenceXmlVf, module);
    if (virtualFile != null) {
      final PsiFile psiFile = manager.findFile(virtualFile);
      if (psiFile instanceof XmlFile) {
        final XmlFile xmlFile = (XmlFile)psiFile;
        return JamCommonUtil.getRootElement(xmlFile, EntityMappings.class, module);
      }
    }
    return null;
  }

  /**
   * The unit root is tried first; module and dependency roots are searched only when the unit root
   * lacks the file and a module is given. With no persistence.xml or no grandparent directory,
   * null is returned without trying module roots.
   */
  @Nullable
  public static VirtualFile findUnitRootRelativeFile(final String fileName, final VirtualFile persistenceXmlVf, final Module module) {
    // E.g. for /p/src/META-INF/persistence.xml, metainfDir is /p/src/META-INF and unitRoot is
    // /p/src.
    final VirtualFile metainfDir = persistenceXmlVf == null ? null : persistenceXmlVf.getParent();
    final VirtualFile unitRoot = metainfDir == null ? null : metainfDir.getParent();
    VirtualFile vf = null;

    if (unitRoot != null) {
      vf = unitRoot.findFileByRelativePath(fileName);

      if (vf == null && module != null) {
        // The set drops duplicate directories; the loop stops at the first root that holds
        // fileName.
        final Set<PsiFileSystemItem> roots = new THashSet<PsiFileSystemItem>();
        for (PsiFileSystemItem item : addDefaultRoots(roots, module)) {
          final VirtualFile itemVf = item.getVirtualFile();
          vf = itemVf == null ? null : itemVf.findFileByRelativePath(fileName);
          if (vf != null) break;
        }
      }
    }
    return vf;
  }

  /**
   * Falls back to the bare file name when there is no persistence.xml or it has no virtual file of
   * its own.
   */
  @Nullable
  public static String getUnitRootRelativePath(final VirtualFile virtualFile, @Nullable final XmlFile persistenceXml) {
    if (virtualFile == null) {
      return null;
    }
    if (persistenceXml == null) {
      return virtualFile.getName();
    }
    // A non-physical copy has no virtual file, so the original file is used to locate
    // persistence.xml on disk.
    final XmlFile originalXml = (XmlFile) persistenceXml.getOriginalFile();
    final VirtualFile persistenceXmlVf = originalXml.getVirtualFile();
    if (persistenceXmlVf == null) return virtualFile.getName();

    final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(persistenceXml.getProject()).getFileIndex();
    final VirtualFile itemRoot = fileIndex.getSourceRootForFile(virtualFile);
    final VirtualFile persistenceSrcRoot = fileIndex.getSourceRootForFile(persistenceXmlVf);
    final VirtualFile unitRoot = persistenceXmlVf.getParent() == null ? null : persistenceXmlVf.getParent().getParent();

    // use the item's source root if it differs from that of persistence.xml, otherwise the parent of META-INF
    final VirtualFile root = itemRoot != null && persistenceSrcRoot != itemRoot ? itemRoot : unitRoot;

    // E.g. with persistence.xml in /p/src/META-INF, /p/res/orm.xml under source root /p/res gives
    // "orm.xml", while /p/src/map/orm.xml gives "map/orm.xml"; with neither root known, the item's
    // content root is used.
    return VfsUtilCore.getRelativePath(virtualFile, root != null ? root : fileIndex.getContentRootForFile(virtualFile), '/');
  }

  /**
   * The offset is where the value text starts inside element, so reference ranges line up with
   * that text; a null value yields no references.
   */
  @NotNull
  public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
    final String s = genericDomValue.getStringValue();
    if (s == null) return PsiReference.EMPTY_ARRAY;

    final int offset = ElementManipulators.getOffsetInElement(element);
    final FileReferenceSet set = createUnitRelativeFileReferenceSet(context, s, element, offset, new Condition<PsiFile>() {
      public boolean value(final PsiFile psiFile) {
        return isFileAccepted(psiFile);
      }
    });
    return set.getAllReferences();
  }

  /**
   * Accepted only when the file is XML and the DOM manager finds an EntityMappings file element in
   * it.
   */
  private boolean isFileAccepted(final PsiFile psiFile) {
    return psiFile instanceof XmlFile && DomManager.getDomManager(psiFile.getProject()).getFileElement((XmlFile)psiFile, EntityMappings.class) != null;
  }

  /**
   * The set is soft, so an unresolved path is not reported as an error; fileFilter controls only
   * which files completion offers.
   */
  public static FileReferenceSet createUnitRelativeFileReferenceSet(final ConvertContext context, final String s, final PsiElement element, final int offset, final Condition<PsiFile> fileFilter) {
    return new FileReferenceSet(s, element, offset, null, true) {

      protected boolean isSoft() {
        return true;
      }

      // Contexts are the unit root directory, found from the original containing file so a copy
      // still locates it, plus the module roots; a missing unit root leaves only the module roots.
      @NotNull
      public Collection<PsiFileSystemItem> computeDefaultContexts() {
        final PsiFile containingFile = element.getContainingFile().getOriginalFile();
        final VirtualFile virtualFile = containingFile.getVirtualFile();
        final VirtualFile metainfDir = virtualFile == null ? null : virtualFile.getParent();
        final VirtualFile unitRoot = metainfDir == null ? null : metainfDir.getParent();

        Set<PsiFileSystemItem> items = new THashSet<PsiFileSystemItem>();
        final Project project = element.getProject();
        if (unitRoot != null) {
          ContainerUtil.addIfNotNull(PsiManager.getInstance(project).findDirectory(unitRoot), items);
        }

        return addDefaultRoots(items, context.getModule());
      }

      // Only files accepted by fileFilter are offered; directories are not PsiFile instances and
      // are filtered out.
      @Override
      protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
        return new Condition<PsiFileSystemItem>() {
          public boolean value(final PsiFileSystemItem element) {
            return element instanceof PsiFile && fileFilter.value((PsiFile)element);
          }
        };
      }
    };
  }

  /**
   * Mutates and returns the given collection, adding roots for every module that
   * ModuleUtil.getDependencies collects; a null module leaves it unchanged.
   */
  private static Collection<PsiFileSystemItem> addDefaultRoots(Collection<PsiFileSystemItem> items, final Module module) {
    if (module != null) {
      final PsiManager psiManager = PsiManager.getInstance(module.getProject());
      final Set<Module> modules = new THashSet<Module>();
      ModuleUtil.getDependencies(module, modules);
      for (Module dep : modules) {
        addModuleDefaultRoots(items, dep, psiManager);
      }
    }
    return items;
  }

  /**
   * Both source and content roots are added; roots without a PsiDirectory are skipped by
   * addIfNotNull.
   */
  private static void addModuleDefaultRoots(final Collection<PsiFileSystemItem> items, final Module module, final PsiManager psiManager) {
    final ModuleRootManager man = ModuleRootManager.getInstance(module);
    for (VirtualFile source : man.getSourceRoots()) {
      ContainerUtil.addIfNotNull(psiManager.findDirectory(source), items);
    }
    for (VirtualFile content : man.getContentRoots()) {
      ContainerUtil.addIfNotNull(psiManager.findDirectory(content), items);
    }
  }
}
