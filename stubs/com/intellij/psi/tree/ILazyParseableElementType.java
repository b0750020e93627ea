// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILazyParseableElementType.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.util.CharTable;

/** An element type whose text is parsed on demand. */
public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** The stand-in host has no parsers of its own: nothing is built. */
  public ASTNode parse(CharSequence text, CharTable table) {
    return null;
  }

  /** The node a builder makes of the collapsed text; null: a plain node of the type keeps the tokens. */
  public ASTNode createNode(CharSequence text) {
    return null;
  }

  /** The chameleon's children: its text parsed by its language's parser with this type at the root. */
  public ASTNode parseContents(ASTNode chameleon) {
    final Project project = chameleon.getPsi().getProject();
    final ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    return definition.createParser(project).parse(this, PsiBuilderFactory.getInstance().createBuilder(project, chameleon,
      definition.createLexer(project), getLanguage(), chameleon.getChars())).getFirstChildNode();
  }
}
