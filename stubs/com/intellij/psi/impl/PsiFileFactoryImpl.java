// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiFileFactoryImpl.
package com.intellij.psi.impl;

public class PsiFileFactoryImpl implements com.intellij.psi.PsiFileFactory {
  /** A file of the given language over the text (the stand-in keeps no view of a second language). */
  public com.intellij.psi.PsiFile createFileFromText(String name, com.intellij.openapi.fileTypes.FileType fileType, com.intellij.lang.Language language,
                                                     com.intellij.lang.Language targetLanguage, CharSequence text, long modificationStamp,
                                                     boolean physical, boolean markAsCopy) {
    return createFileFromText(name, language, text, physical, markAsCopy);
  }
}
