/*
 * Converts a persistence-unit jar-file path to a PsiFile and back, accepting only files of archive
 * type. It reuses the unit-relative reference set and the path helper of
 * PersistentUnitFileConverterImpl, so jar paths resolve against the same unit, module and
 * dependency roots as mapping files.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.javaee.model.xml.converters.PersistentUnitJarFileConverter;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentUnitJarFileConverterImpl extends PersistentUnitJarFileConverter implements CustomReferenceConverter {

  /**
   * s only serves as a null check; references are rebuilt from the invocation element's value, and
   * the last one, the final path segment, gives the archive.
   */
  public PsiFile fromString(@Nullable @NonNls String s, final ConvertContext context) {
    if (s == null) return null;

    final PsiReference[] references = createReferences((GenericDomValue)context.getInvocationElement(), context.getReferenceXmlElement(), context);
    if (references.length == 0) return null;
    final PsiElement element = references[references.length - 1].resolve();
    return element instanceof PsiFile ? (PsiFile)element : null;
  }

  /**
   * The written path follows the shared root choice: the archive's source root if it differs from
   * that of persistence.xml, else the unit root.
   */
  @Nullable
  public String toString(@Nullable PsiFile psiFile, ConvertContext context) {
    if (psiFile == null) {
      return null;
    }

    VirtualFile vf = psiFile.getVirtualFile();
    DomElement invocationElement = context.getInvocationElement();
    XmlFile persistenceXml = DomUtil.getFile(invocationElement);
    return PersistentUnitFileConverterImpl.getUnitRootRelativePath(vf, persistenceXml);
  }

  @NotNull
  public Collection<? extends PsiFile> getVariants(final ConvertContext context) {
    return Collections.emptyList();
  }

  /**
   * Anything that is not an archive resolves to null.
   */
  public PsiElement resolve(PsiFile psiFile, ConvertContext context) {
    return isFileAccepted(psiFile) ? super.resolve(psiFile, context) : null;
  }

  /**
   * Same reference set as for mapping files, but completion offers only archive files.
   */
  @NotNull
  public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
    final String s = genericDomValue.getStringValue();
    if (s == null) return PsiReference.EMPTY_ARRAY;

    final int offset = ElementManipulators.getOffsetInElement(element);
    final FileReferenceSet set = PersistentUnitFileConverterImpl.createUnitRelativeFileReferenceSet(context, s, element, offset, new Condition<PsiFile>() {
      public boolean value(final PsiFile psiFile) {
        return isFileAccepted(psiFile);
      }
    });
    return set.getAllReferences();
  }

  /**
   * Acceptance depends on the file type assigned to the file, and a null file is rejected.
   */
  private boolean isFileAccepted(final PsiFile psiFile) {
    return psiFile != null && psiFile.getFileType() instanceof ArchiveFileType;
  }
}
