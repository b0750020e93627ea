package com.intellij.lang.aspectj.index.lexer;

import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.lexer.JavaLexer;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.idCache.JavaFilterLexer;
import com.intellij.psi.tree.IElementType;

public class AspectJIndexingLexer extends JavaFilterLexer {
  private AspectJIndexingLexer(Lexer originalLexer, OccurrenceConsumer table) {
    super(originalLexer, table);
  }

  public static Lexer createLexer(OccurrenceConsumer consumer) {
    final LayeredLexer layeredLexer = new LayeredLexer(new AjLexer());
    JavaLexer lexer = new JavaLexer(LanguageLevel.HIGHEST);
    // Tokens whose type is in JAVA_TOKENS (only CODE_BLOCK) are re-lexed by the Java lexer at the
    // highest language level, so newer Java syntax inside blocks is tokenized. The layer stops by
    // itself, which is why the stop-token array is empty.
    layeredLexer.registerSelfStoppingLayer(lexer, AspectJTokenType.JAVA_TOKENS, IElementType.EMPTY_ARRAY);
    return new AspectJIndexingLexer(layeredLexer, consumer);
  }

}
