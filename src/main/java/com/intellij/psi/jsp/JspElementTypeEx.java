/*
 * Defines the element types that build the Java side of a JSP file's tree. Each composite constant
 * creates its own node implementation when the parser completes a marker of that type. The
 * outer-language wrapper types create leaf nodes that keep the JSP token type they wrap. The
 * declarations root type parses a chameleon node's text as Java with a JSP-aware lexer and returns
 * the resulting subtree. Composite types come in two kinds: those in the JSP language and those
 * registered under Java.
 */
package com.intellij.psi.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.jsp.JspJavaParser;
import com.intellij.lexer.Lexer;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.source.jsp.jspJava.JspBlockStatement;
import com.intellij.psi.impl.source.jsp.jspJava.JspClassImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspClassLevelDeclarationStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspCodeBlockImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspExpressionListImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspExpressionStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethodImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspImportListWrapper;
import com.intellij.psi.impl.source.jsp.jspJava.JspJavaCommentImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspMethodCallImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspTemplateStatementImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspWhileStatementImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspOuterLanguageElement;
import com.intellij.psi.impl.source.parsing.jsp.JspJavaLexer;
import com.intellij.psi.impl.source.parsing.jsp.JspxJavaLexer;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.text.BlockSupport;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.jsp.IJspElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface JspElementTypeEx {
  /**
   * A plain type with no node factory of its own, unlike the composite and leaf types below.
   */
  IElementType HOLDER_TEMPLATE_DATA = new IJspElementType("HOLDER_TEMPLATE_DATA");
  /**
   * Base for JSP-language composite types; each subclass supplies the node created for its
   * markers.
   */
  abstract class JspCompositeElementType extends IJspElementType implements ICompositeElementType{
    public JspCompositeElementType(@NonNls String debugName) {
      super(debugName);
    }
  }
  /**
   * Like the type above but registered under the Java language, so its nodes belong to the Java
   * tree inside the JSP file.
   */
  abstract class JspJavaCompositeElementType extends IElementType implements ICompositeElementType{
    public JspJavaCompositeElementType(@NonNls String debugName) {
      super(debugName, StdLanguages.JAVA);
    }
  }

  IElementType HOLDER_METHOD = new JspCompositeElementType("HOLDER_METHOD") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspHolderMethodImpl();
    }
  };
  IElementType JSP_CLASS = new JspCompositeElementType("JSP_CLASS") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspClassImpl();
    }
  };
  IElementType JSP_CODE_BLOCK = new JspJavaCompositeElementType("JSP_CODE_BLOCK") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspCodeBlockImpl();
    }
  };
  IElementType JSP_TEMPLATE_EXPRESSION = new JspJavaCompositeElementType("JSP_TEMPLATE_EXPRESSION") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspJavaCommentImpl();
    }
  };
  IElementType JSP_TEMPLATE_STATEMENT = new JspCompositeElementType("JSP_TEMPLATE_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspTemplateStatementImpl();
    }
  };
  IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT =new JspJavaCompositeElementType("JSP_CLASS_LEVEL_DECLARATION_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspClassLevelDeclarationStatementImpl();
    }
  };
  IElementType JSP_WHILE_STATEMENT = new JspJavaCompositeElementType("JSP_DO_WHILE_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspWhileStatementImpl();
    }
  };
  IElementType JSP_BLOCK_STATEMENT = new JspJavaCompositeElementType("JSP_BLOCK_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspBlockStatement();
    }
  };
  IElementType JSP_METHOD_CALL = new JspJavaCompositeElementType("JSP_METHOD_CALL") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspMethodCallImpl();
    }

    // Returning true asks the builder to bind this node to its left neighbour when balancing
    // whitespace, so an empty call node sits before, not after, following whitespace or comments.
    public boolean isLeftBound(){
      return true;
    }
  };

  IElementType JSP_IMPORT_LIST_WRAPPER = new JspJavaCompositeElementType("JSP_IMPORT_LIST_WRAPPER") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspImportListWrapper();
    }
  };
  IElementType JSP_EXPRESSION_LIST = new JspJavaCompositeElementType("JSP_EXPRESSION_LIST") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspExpressionListImpl();
    }

    // Left-bound for the same reason as the method call type, so an empty expression list stays
    // attached to the token before it.
    public boolean isLeftBound(){
      return true;
    }
  };

  /**
   * Leaf type that reuses the wrapped type's name and language; its private constructor means only
   * the constants in this interface create instances.
   */
  class JspOuterLanguageElementType extends IElementType implements ILeafElementType {
    private final IElementType myType;

    private JspOuterLanguageElementType(IElementType type) {
      super(type.toString(), type.getLanguage());
      myType = type;
    }

    @NotNull
    public ASTNode createLeafNode(CharSequence leafText) {
      // The leaf records the wrapped JSP token type rather than this wrapper type.
      return new JspOuterLanguageElement(myType, leafText);
    }
  }

  /**
   * One wrapper per JSP token kind that appears as a foreign leaf among the Java nodes: template
   * data and the start and end delimiters of declarations and expressions.
   */
  IElementType JSP_TEMPLATE_DATA_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_TEMPLATE_DATA);
  IElementType JSP_DECLARATION_START_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_DECLARATION_START);
  IElementType JSP_DECLARATION_END_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_DECLARATION_END);
  IElementType JSP_EXPRESSION_START_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_EXPRESSION_START);
  IElementType JSP_EXPRESSION_END_WRAPPER = new JspOuterLanguageElementType(JspTokenType.JSP_EXPRESSION_END);
  IElementType JSP_EXPRESSION_STATEMENT = new JspCompositeElementType("JSP_EXPRESSION_STATEMENT") {
    @NotNull
    public ASTNode createCompositeNode() {
      return new JspExpressionStatementImpl();
    }
  };



  IFileElementType JSP_JAVA_DECLARATIONS_ROOT = new IFileElementType("JSP_JAVA_DECLARATIONS", StdLanguages.JAVA) {
    public ASTNode parseContents(ASTNode chameleon) {
      // The chameleon's file element must have a PSI file, which is cast below to a Java file for
      // its language level; the assert reports the chameleon if there is none.
      final PsiFile element = (PsiFile)TreeUtil.getFileElement((TreeElement)chameleon).getPsi();
      assert element != null : chameleon;
      // Uses the original file so a non-physical copy still resolves to its JSP file.
      final PsiFile originalFile = element.getOriginalFile();

      final JspFile jspFile = JspPsiUtil.getJspFile(originalFile);

      LanguageLevel languageLevel = ((PsiJavaFile)element).getLanguageLevel();
      CharSequence chars = chameleon.getChars();
      Lexer lexer;
      // Plain JSP lexes Java from the whole JSP file; any other JSP language, such as JSPX, lexes
      // only the chameleon's own characters.
      if(jspFile.getLanguage() == StdLanguages.JSP){
        lexer = new JspJavaLexer(jspFile, languageLevel);
      }
      else{
        lexer = new JspxJavaLexer(chars, languageLevel);
      }
      // Clears the reparse marker stored on the chameleon before a new tree is built from it.
      chameleon.putUserData(BlockSupport.TREE_TO_BE_REPARSED, null);
      final PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(element.getProject(), chameleon, lexer, jspFile.getLanguage(), chars);
      // Stores the language level on the builder so the Java parsing rules match the Java file's
      // level.
      JavaParserUtil.setLanguageLevel(builder, languageLevel);      
      final PsiBuilder.Marker fileMarker = builder.mark();
      JspJavaParser.parse(builder);
      // The file marker wraps everything the parser produced in a root of this type; only the
      // root's first child is returned as the chameleon's content.
      fileMarker.done(this);
      return builder.getTreeBuilt().getFirstChildNode();
    }
  };
}
