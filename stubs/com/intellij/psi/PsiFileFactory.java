// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFileFactory.
package com.intellij.psi;

public interface PsiFileFactory {
  static PsiFileFactory getInstance(com.intellij.openapi.project.Project project) {
    return new com.intellij.psi.impl.PsiFileFactoryImpl();
  }

  default PsiFile createFileFromText(String name, com.intellij.lang.Language language, CharSequence text) {
    return createFileFromText(name, language, text, true, true);
  }

  /** A file of the language over the text, made by the language's parser definition; null for a language without one. */
  default PsiFile createFileFromText(String name, com.intellij.lang.Language language, final CharSequence text, boolean eventSystemEnabled, boolean markAsCopy) {
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    final PsiManager manager = PsiManager.getInstance(null);
    return definition.createFile(new FileViewProvider() {
      public PsiManager getManager() { return manager; }

      public CharSequence getContents() { return text; }
    });
  }

  default PsiFile createFileFromText(String name, com.intellij.openapi.fileTypes.FileType fileType, CharSequence text) {
    return fileType instanceof com.intellij.openapi.fileTypes.LanguageFileType
           ? createFileFromText(name, ((com.intellij.openapi.fileTypes.LanguageFileType)fileType).getLanguage(), text) : null;
  }

  /** A file of the type the name's extension gives (see createFileFromText(name, fileType, text)). */
  default PsiFile createFileFromText(String name, String text) {
    return createFileFromText(name, com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFileName(name), text);
  }
}
