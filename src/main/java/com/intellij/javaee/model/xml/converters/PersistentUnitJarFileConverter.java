package com.intellij.javaee.model.xml.converters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.Collection;

/**
 * Converts a persistence unit's jar-file value (a path relative to the unit root) to the archive.
 * The implementation lives in the JPA support.
 */
public abstract class PersistentUnitJarFileConverter extends Converter<PsiFile> {

  /**
   * @return the files offered in completion
   */
  public abstract Collection<? extends PsiFile> getVariants(final ConvertContext context);

  /**
   * @return the element the converted value resolves to: the file itself
   */
  public PsiElement resolve(final PsiFile psiFile, final ConvertContext context) {
    // Navigation from a jar-file value lands on the archive file itself. A null file gives null,
    // not an error.
    return psiFile;
  }
}
