// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.FileParser.
package com.intellij.lang.java.parser;

public class FileParser {
  private final DeclarationParser myDeclarationParser;
  private final ReferenceParser myReferenceParser;

  public FileParser(DeclarationParser declarationParser, ReferenceParser referenceParser) {
    myDeclarationParser = declarationParser;
    myReferenceParser = referenceParser;
  }

  /** One top-level declaration; the stand-in host has no Java parser of its own. */
  protected com.intellij.lang.PsiBuilder.Marker parseInitial(com.intellij.lang.PsiBuilder builder) {
    return null;
  }

  /**
   * The package statement, the imports (up to a token of the stopper set), then the declarations;
   * a token no declaration starts with gets the bundle's error message and is skipped.
   */
  public void parseFile(com.intellij.lang.PsiBuilder builder, com.intellij.psi.tree.TokenSet importListStoppers,
                        com.intellij.AbstractBundle bundle, String errorMessageKey) {
    if (builder.getTokenType() == com.intellij.psi.JavaTokenType.PACKAGE_KEYWORD) {
      final com.intellij.lang.PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      myReferenceParser.parseJavaCodeReference(builder);
      if (builder.getTokenType() == com.intellij.psi.JavaTokenType.SEMICOLON) builder.advanceLexer();
      statement.done(com.intellij.psi.impl.source.tree.JavaElementType.PACKAGE_STATEMENT);
    }
    final com.intellij.lang.PsiBuilder.Marker imports = builder.mark();
    while (builder.getTokenType() == com.intellij.psi.JavaTokenType.IMPORT_KEYWORD && !importListStoppers.contains(builder.getTokenType())) {
      while (!builder.eof() && builder.getTokenType() != com.intellij.psi.JavaTokenType.SEMICOLON) builder.advanceLexer();
      if (!builder.eof()) builder.advanceLexer();
    }
    imports.done(com.intellij.psi.impl.source.tree.JavaElementType.IMPORT_LIST);
    while (!builder.eof()) {
      if (builder.getTokenType() == com.intellij.psi.JavaTokenType.SEMICOLON) {
        builder.advanceLexer();
        continue;
      }
      // parseInitial is always null, so each token of a declaration becomes its own error element.
      if (parseInitial(builder) == null) {
        final com.intellij.lang.PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error(bundle.getMessage(errorMessageKey));
      }
    }
  }
}
