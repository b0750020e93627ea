/*
 * Parses the Java view of a JSP file into a tree shaped like a class that holds one method whose
 * body is the whole page. JspStatementsParser turns template text, action tags, declaration blocks
 * and expression blocks into special statements, and passes every other token to the normal Java
 * statement parser. A TERMINATE_JSP flag stored on the builder carries state between calls.
 * Template data that ends a closing tag or an empty element sets the flag, and later statements
 * then fall back to plain Java parsing until parseJspAction clears it after an action body.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.java.parser.JavaParsers;
import com.intellij.lang.java.parser.StatementParser;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.CustomParsingType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.tree.jsp.IJspElementType;
import com.intellij.psi.tree.xml.IXmlElementType;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

/**
 * Parser for Java elements inside JSP.
 */
public class JspJavaParser {
  /**
   * Builder user-data flag. When it is true, parseStatement skips all JSP-specific handling.
   */
  private static final Key<Boolean> TERMINATE_JSP = Key.create("jsp.java.parser.terminate.key");
  /**
   * Tokens that form template text. A run of them is collapsed into one template data wrapper.
   */
  private static final TokenSet TEMPLATE_DATA = TokenSet.create(
    BaseJspElementType.JSP_DIRECTIVE,
    ELElementType.JSP_EL_HOLDER,
    JspTokenType.JSP_TEMPLATE_DATA, JspTokenType.JSP_COMMENT,
    XmlTokenType.XML_TAG_NAME, XmlTokenType.XML_NAME, XmlTokenType.XML_END_TAG_START, XmlTokenType.XML_EQ,
    XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER,
    XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN,
    XmlTokenType.XML_TAG_END, XmlTokenType.XML_EMPTY_ELEMENT_END
  );
  /**
   * Tokens that are each wrapped alone as a one-token template statement.
   */
  private static final TokenSet TEMPLATE_TOKEN = TokenSet.create(JspTokenType.JSPX_ROOT_TAG_HEADER, JspTokenType.JSPX_ROOT_TAG_FOOTER,
                                                                 JspTokenType.JSP_SCRIPTLET_START, JspTokenType.JSP_SCRIPTLET_END
  );

  /**
    * Java statements parser with jsp specific statements
    */
   static final class JspStatementsParser extends StatementParser {
     public JspStatementsParser() {
     }

     @Override
     public Marker parseStatement(PsiBuilder builder) {
       // Once a closing tag or empty element has set the flag, JSP tokens are no longer treated
       // specially here.
       if (isTerminated(builder)) {
         return super.parseStatement(builder);
       }

       final IElementType tokenType = builder.getTokenType();
       if (TEMPLATE_DATA.contains(tokenType)) {
         return parseTemplateDataStatement(builder, false);
       }
       else if (TEMPLATE_TOKEN.contains(tokenType)) {
         return parseTemplateDataStatement(builder, true);
       }
       else if (tokenType == JspTokenType.JSP_DECLARATION_START) {
         return parseJspClassLevelDeclarationStatement(builder);
       }
       else if (tokenType == JspTokenType.JSP_EXPRESSION_START) {
         return parseJspExpressionStatement(builder);
       }
       else if (tokenType == XmlTokenType.XML_START_TAG_START) {
         return parseJspAction(builder);
       }
       return super.parseStatement(builder);
     }
   }

   private static final JspStatementsParser INSTANCE = new JspStatementsParser();

   private JspJavaParser() {
   }

   /**
    * Parses the whole input. Java comment tokens are enforced, code blocks are parsed deeply, and
    * an empty import list wrapper node comes first, before the class structure.
    */
   public static void parse(final PsiBuilder builder) {
     builder.enforceCommentTokens(ElementType.JAVA_COMMENT_BIT_SET);
     JavaParserUtil.setParseStatementCodeBlocksDeep(builder, true);

     builder.mark().done(JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER);
     parseJspClass(builder);
   }

  /**
   * Nests the class, holder method and code block markers. Each marker is closed in reverse order
   * of opening, so the block ends up inside the method and the method inside the class.
   */
  private static void parseJspClass(final PsiBuilder builder) {
    Marker jspClass = builder.mark();
    Marker jspMethod = builder.mark();
    Marker block = builder.mark();
    parseJspCodeBlock(builder);
    // Any tokens left after the code block stops are skipped after a zero-length error element, so
    // the tree still covers the whole input.
    if (!builder.eof()) {
      builder.mark().error(JavaErrorMessages.message("unexpected.token"));
      while (!builder.eof()) {
        builder.advanceLexer();
      }
    }

    block.done(JspElementTypeEx.JSP_CODE_BLOCK);
    jspMethod.done(JspElementTypeEx.HOLDER_METHOD);
    jspClass.done(JspElementTypeEx.JSP_CLASS);
  }

   private static void parseJspCodeBlock(final PsiBuilder builder) {
     // Parses statements until parseStatement returns null.
     while(INSTANCE.parseStatement(builder) != null) {}
   }

  @NotNull
  private static Marker parseTemplateDataStatement(final PsiBuilder builder, boolean isTemplateToken) {
    final Marker r = builder.mark();
    if (!isTemplateToken) {
      Marker marker = builder.mark();
      IElementType tokenType = null;
      boolean endTagPassed = false;

      while(TEMPLATE_DATA.contains(builder.getTokenType())) {
        tokenType = builder.getTokenType();
        if (tokenType == XmlTokenType.XML_END_TAG_START) endTagPassed = true;
        builder.advanceLexer();
        if (tokenType == XmlTokenType.XML_TAG_END) break;
        if (tokenType == XmlTokenType.XML_EMPTY_ELEMENT_END) break;
      }
      marker.collapse(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER);
      // The flag is written on every template data run, so a run that ends any other way clears
      // it.
      setTerminated(builder, (endTagPassed && tokenType== XmlTokenType.XML_TAG_END) || tokenType == XmlTokenType.XML_EMPTY_ELEMENT_END);
    }
    else {
      builder.remapCurrentToken(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER);
      builder.advanceLexer();
    }
    r.done(JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
    return r;
  }

   @NotNull
   private static Marker parseJspClassLevelDeclarationStatement(final PsiBuilder builder) {
     final Marker r = builder.mark();
     wrap(builder, JspElementTypeEx.JSP_DECLARATION_START_WRAPPER);

     final PsiBuilder declarationBuilder = JavaParserUtil.stoppingBuilder(builder, new Condition<Pair<IElementType, String>>() {
       public boolean value(Pair<IElementType, String> pair) {
         return isJspToken(pair.first);
       }
     });
     JavaParsers.DECLARATION_PARSER.parseClassBodyDeclarations(declarationBuilder, false);
     extraTokens(builder);

     if (builder.getTokenType() == JspTokenType.JSP_DECLARATION_END) {
       wrap(builder, JspElementTypeEx.JSP_DECLARATION_END_WRAPPER);
     }
     r.done(JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
     return r;
   }

   @NotNull
   private static Marker parseJspExpressionStatement(final PsiBuilder builder) {
     final Marker r = builder.mark();
     wrap(builder, JspElementTypeEx.JSP_EXPRESSION_START_WRAPPER);

     final Marker marker = builder.mark();
     final Marker exprStatement = builder.mark();

     if (JavaParsers.EXPRESSION_PARSER.parse(builder) == null) {
       JavaParserUtil.error(builder, JavaErrorMessages.message("expression.expected"));
     }
     extraTokens(builder);

     exprStatement.done(JspElementTypeEx.JSP_EXPRESSION_LIST);
     marker.done(JspElementTypeEx.JSP_METHOD_CALL);

     if (builder.getTokenType() == JspTokenType.JSP_EXPRESSION_END) {
       wrap(builder, JspElementTypeEx.JSP_EXPRESSION_END_WRAPPER);
     }
     r.done(JspElementTypeEx.JSP_EXPRESSION_STATEMENT);
     return r;
   }

   @NotNull
   private static Marker parseJspAction(final PsiBuilder builder) {
     Marker whileStatementMarker = builder.mark();

     final Marker braceStatementMarker = builder.mark();
     final Marker codeBlockMarker = builder.mark();
     if (skipTagDetails(builder)) {
       parseJspCodeBlock(builder);
       // Clears the flag left by the body's closing tag, so that the enclosing block goes back to
       // JSP-aware parsing.
       setTerminated(builder, false);
     }
     codeBlockMarker.done(JspElementTypeEx.JSP_CODE_BLOCK);
     braceStatementMarker.done(JspElementTypeEx.JSP_BLOCK_STATEMENT);

     whileStatementMarker.done(JspElementTypeEx.JSP_WHILE_STATEMENT);
     return whileStatementMarker;
   }

   /**
    * Consumes the action's start tag. For example, for <x a="<%= y %>"> it yields a template
    * statement for the text before the expression, an expression statement, and a template
    * statement for "\">". It returns true for ">", and false for "/>" or end of input.
    */
   private static boolean skipTagDetails(final PsiBuilder builder) {
     Marker startMarker = builder.mark();
     boolean isTextAdvanced = false;

     while (true) {
       final IElementType tokenType = builder.getTokenType();
       if (tokenType == JspTokenType.JSP_EXPRESSION_START) {
         // When the expression comes directly after the start or after another expression, no text
         // is pending, so the empty marker is dropped instead of collapsed.
         if (isTextAdvanced) {
           startMarker.collapse(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER);
           startMarker.precede().done(JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
         } else {
           startMarker.drop();
         }
         parseJspExpressionStatement(builder);
         startMarker = builder.mark();
         isTextAdvanced = false;
         continue;
       }

       builder.advanceLexer();
       isTextAdvanced = true;

       if (tokenType==XmlTokenType.XML_TAG_END) {
         startMarker.collapse(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER);
         startMarker.precede().done(JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
         return true;
       }
       else if (tokenType == XmlTokenType.XML_EMPTY_ELEMENT_END || tokenType == null) {
         startMarker.collapse(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER);
         startMarker.precede().done(JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
         return false;
       }
     }
   }


  /**
   * Remaps the current token to the given type and wraps that one token in a template expression
   * node.
   */
  private static void wrap(final PsiBuilder builder, final IElementType token) {
    final Marker marker = builder.mark();
    builder.remapCurrentToken(token);
    builder.advanceLexer();
    marker.done(JspElementTypeEx.JSP_TEMPLATE_EXPRESSION);
  }

  /**
   * Marks any run of non-JSP tokens up to the next JSP token, or end of input, with one error.
   * Nothing is added when the run is empty.
   */
  private static void extraTokens(final PsiBuilder builder) {
    Marker marker = null;
    IElementType tt;
    for( tt = builder.getTokenType(); tt != null && !isJspToken(tt); tt = builder.getTokenType() ) {
      if (marker == null) marker = builder.mark();
      builder.advanceLexer();
    }

    if (marker != null) {
      marker.error(JavaErrorMessages.message("unexpected.token"));
    }
  }

  /**
   * True for JSP and XML element types, and for custom or lazily parsed types whose language is
   * JSP.
   */
  private static boolean isJspToken(final IElementType tt) {
    return 
      tt instanceof IJspElementType ||
      tt instanceof IXmlElementType ||
      ((tt instanceof CustomParsingType || tt instanceof ILazyParseableElementType) && tt.getLanguage() == StdLanguages.JSP );
  }

  private static boolean isTerminated(final PsiBuilder builder) {
    return Boolean.TRUE.equals(builder.getUserDataUnprotected(TERMINATE_JSP));
  }

  private static void setTerminated(final PsiBuilder builder, boolean value) {
    builder.putUserDataUnprotected(TERMINATE_JSP, value );
  }
}
