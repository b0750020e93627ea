// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.SpringResourceConverter.
package com.intellij.spring.model.converters;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.Collection;
import java.util.Collections;

/**
 * Resolves resource paths of bean values to files; the stand-in resolves none.
 */
public class SpringResourceConverter extends Converter<Collection<PsiFileSystemItem>> {
  public Collection<PsiFileSystemItem> fromString(String s, ConvertContext context) {
    return Collections.emptyList();
  }

  public String toString(Collection<PsiFileSystemItem> items, ConvertContext context) {
    return null;
  }
}
