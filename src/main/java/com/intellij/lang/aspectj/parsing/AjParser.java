/*
 * Parses a whole AspectJ file into a tree. The Java file parser is reused for the file-level
 * structure and uses the stopper set to end the import list. The top-level declarations are
 * delegated to the AspectJ declaration parser. Everything parsed is wrapped in a root node of the
 * element type the caller passes in.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.parsing.parser.AjDeclarationParser;
import com.intellij.lang.java.parser.FileParser;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class AjParser {
  private final FileParser myFileParser;

  /**
   * Tokens that end the import list: any Java modifier or privileged, or the start of a class,
   * interface, enum, annotation or aspect.
   */
  private final static TokenSet IMPORT_LIST_STOPPER_SET = TokenSet.orSet(AspectJTokenType.AJ_MODIFIER_BIT_SET,
      TokenSet.create(JavaTokenType.CLASS_KEYWORD, JavaTokenType.INTERFACE_KEYWORD, JavaTokenType.ENUM_KEYWORD, JavaTokenType.AT,
                      AspectJTokenType.ASPECT_KEYWORD));
  public static final AjParser INSTANCE = new AjParser();

  public AjParser() {
    final AjDeclarationParser parser = new AjDeclarationParser();
    myFileParser = new FileParser(parser, parser.getReferenceParser()) {
      // Each top-level declaration is parsed in FILE context by the AspectJ declaration parser.
      // That parser also supplies the reference parser, so aspects and plain Java types go through
      // one parser.
      protected PsiBuilder.Marker parseInitial(final PsiBuilder builder) {
        return parser.parse(builder, AjDeclarationParser.Context.FILE);
      }
    };
  }

  public void parse(IElementType root, final PsiBuilder builder) {
    // The root marker opens before any token is consumed and closes after the file parser
    // finishes, so every node built lies under the root type. The bundle key names the error
    // message used when a type definition is expected.
    final PsiBuilder.Marker rootMarker = builder.mark();
    myFileParser.parseFile(builder, IMPORT_LIST_STOPPER_SET, AspectJBundle.INSTANCE, "parser.message.type.def.expected");
    rootMarker.done(root);
  }

}
