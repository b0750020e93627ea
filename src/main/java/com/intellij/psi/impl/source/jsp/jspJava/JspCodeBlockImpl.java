/*
 * PSI node for the Java code block assembled from a JSP page's scriptlets, expressions and
 * template text; its body runs from first to last child and both brace getters return null.
 * addInternal moves insertions off template text and JSP expressions onto neighbouring Java
 * statements where it can. Otherwise it wraps them in a scriptlet copied from a throwaway JSP
 * file. getLocalDeclarations walks backwards from the last leaf, collecting declarations and
 * include directives on the way, and caches both arrays until clearCaches runs.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.jsp.jspXml.JspOuterLanguageElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JspCodeBlockImpl extends CompositePsiElement implements JspCodeBlock {
  public JspCodeBlockImpl() {
    super(JspElementType.JSP_CODE_BLOCK);
  }

  @NotNull
  public PsiStatement[] getStatements() {
    return PsiImplUtil.getChildStatements(this);
  }

  public PsiElement getFirstBodyElement() {
    return getFirstChild();
  }

  public PsiElement getLastBodyElement() {
    return getLastChild();
  }

  public TreeElement addInternal(TreeElement first, ASTNode last, ASTNode anchor, Boolean before) {
    // Each node from first through last goes to checkForOuters before anything changes; the loop
    // stops at last, or at the end of the sibling chain.
    for (TreeElement child = first; child != null; child = child.getTreeNext()) {
      CodeEditUtil.checkForOuters(child);
      if (child == last) {
        break;
      }
    }

    // With no anchor, a before of null or true means insert at the start and false means at the
    // end; before is set so the branches below have a concrete direction.
    if (anchor == null) {
      if (before == null || before.booleanValue()) {
        anchor = getFirstChildNode();
        before = Boolean.TRUE;
      }
      else {
        anchor = getLastChildNode();
        before = Boolean.FALSE;
      }
    }

    // An anchor that is template text or a JSP expression is moved to the nearest ordinary
    // statement in the insertion direction. For example, before an expression preceded by template
    // text, another expression and then a Java statement, the anchor becomes that Java statement
    // with before set to false.
    if (anchor instanceof JspTemplateStatement || anchor instanceof JspExpressionStatementImpl) {
      ASTNode stmt;
      if (before) {
        stmt = anchor.getTreePrev();

        // Before an expression, any run of expressions and template statements is skipped.
        if (anchor instanceof JspExpressionStatementImpl) {
          while (stmt != null) {
            if (!(stmt instanceof JspExpressionStatementImpl) && !(stmt instanceof JspTemplateStatement)) {
              anchor = stmt;
              before = Boolean.FALSE;
              break;
            }
            stmt = stmt.getTreePrev();
          }
        }
        else {
          // Before template text only expressions are skipped; reaching another template statement
          // stops the search and keeps the original anchor.
          while (stmt != null) {
            if (stmt instanceof JspTemplateStatement) break;
            if (!(stmt instanceof JspExpressionStatementImpl)) {
              anchor = stmt;
              before = Boolean.FALSE;
              break;
            }
            stmt = stmt.getTreePrev();
          }
        }
      }
      else {
        // Inserting after the anchor follows the same rules walking forward, and lands before the
        // first ordinary statement found.
        stmt = anchor.getTreeNext();

        if (anchor instanceof JspExpressionStatementImpl) {
          while (stmt != null) {
            if (!(stmt instanceof JspExpressionStatementImpl) && !(stmt instanceof JspTemplateStatement)) {
              anchor = stmt;
              before = Boolean.TRUE;
              break;
            }
            stmt = stmt.getTreeNext();
          }
        }
        else {
          while (stmt != null) {
            if (stmt instanceof JspTemplateStatement) break;
            if (!(stmt instanceof JspExpressionStatementImpl)) {
              anchor = stmt;
              before = Boolean.TRUE;
              break;
            }
            stmt = stmt.getTreeNext();
          }
        }
      }
    }

    // An insertion before an expression that directly follows template text is anchored on that
    // template text instead.
    if (anchor instanceof JspExpressionStatementImpl && before) {
      ASTNode prev = anchor.getTreePrev();
      if (prev instanceof JspTemplateStatement) {
        anchor = prev;
      }
    }

    // If the anchor is still template text, an expression or a JspWhileStatement, the new code
    // needs its own scriptlet. The opening and closing scriptlet pieces are taken from a small
    // parsed JSP or JSPX file wrapping the placeholder statement a;.
    if (anchor instanceof JspExpressionStatementImpl || anchor instanceof JspTemplateStatement || anchor instanceof JspWhileStatement) {
      final boolean isJspx = getContainingFile().getViewProvider().getBaseLanguage() == StdLanguages.JSPX;
      final String templateText = isJspx ? "<root><jsp:scriptlet> a; </jsp:scriptlet></root>" : "<% a; %>";
      // prefixOffset is the first character after <root>, or 0 for plain JSP, and suffixOffset is
      // the last character before </root>. For plain JSP, "<% a; %>" has length 8, so the leaves
      // looked up are at offsets 0 and 7.
      final int prefixOffset = isJspx ? "<root>".length() : 0;
      final int suffixOffset = isJspx ? (templateText.length() - 1) - "</root>".length() : (templateText.length() - 1);

      PsiFile userJsp = ((PsiFileFactoryImpl)PsiFileFactory
        .getInstance(getProject())).createFileFromText(isJspx ? "foo.jspx" : "foo.jsp",
                                                       isJspx? StdFileTypes.JSPX : StdFileTypes.JSP,
                                                       isJspx? StdFileTypes.JSPX.getLanguage() : StdFileTypes.JSP.getLanguage(),
                                                       JavaLanguage.INSTANCE,
                                                       templateText, -1L, false, true);
      ASTNode prefixLeaf = userJsp.getNode().findLeafElementAt(prefixOffset);
      // The mark is copyable user data, so it travels with the copies of these leaves made when
      // they are inserted into this block.
      prefixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, true);
      JspTemplateStatementImpl prefix = (JspTemplateStatementImpl)prefixLeaf.getTreeParent();

      ASTNode suffixLeaf = userJsp.getNode().findLeafElementAt(suffixOffset);
      suffixLeaf.putCopyableUserData(CodeEditUtil.OUTER_OK, true);
      JspTemplateStatementImpl suffix = (JspTemplateStatementImpl)suffixLeaf.getTreeParent();


      // The prefix-to-suffix run from the throwaway file is inserted at the adjusted anchor by the
      // plain CompositePsiElement insertion.
      super.addInternal(prefix, suffix, anchor, before);

      // Two siblings past the inserted prefix sits the placeholder statement parsed from a;.
      TreeElement declStatement = prefix.getTreeNext().getTreeNext();

      // The caller's nodes go in before the placeholder, inside the new scriptlet's parent.
      TreeElement result = (TreeElement)CodeEditUtil.addChildren(prefix.getTreeParent(), first, last, declStatement);

      // The placeholder is removed only after it has served as the insertion anchor, leaving first
      // through last in the scriptlet.
      CodeEditUtil.removeChild(prefix.getTreeParent(), declStatement);

      return result;
    }

    // Otherwise the anchor is ordinary Java, so the standard insertion applies unchanged.
    return super.addInternal(first, last, anchor, before);
  }

  public PsiJavaToken getLBrace_2() {
    return null;
  }

  public PsiJavaToken getRBrace_2() {
    return null;
  }

  /**
   * Declarations cached by getLocalDeclarations; both caches are filled together in one walk.
   */
  private volatile PsiElement[] myDeclarations = null;
  /**
   * Include directive tags gathered from template statements during the same walk.
   */
  private volatile XmlTag[] myIncludesToDeclare = null;

  public PsiElement[] getLocalDeclarations() {
    PsiElement[] result = myDeclarations;
    // The cache counts as valid only when both arrays are set, so resetting either one forces a
    // new walk.
    if (result != null && myIncludesToDeclare != null) return result;

    final List<PsiElement> declarations = new ArrayList<PsiElement>();
    final List<XmlTag> includes = new ArrayList<XmlTag>();
    // Collector that accepts every declaration offered and always continues processing.
    PsiScopeProcessor holder = new BaseScopeProcessor() {
      public boolean execute(PsiElement element, ResolveState state) {
        declarations.add(element);
        return true;
      }
    };

    // The walk starts at the last leaf, so it reaches every sibling before that leaf; a block with
    // no leaf leaves both lists empty.
    final ASTNode lastLeaf = TreeUtil.findLastLeaf(this);
    if (lastLeaf != null){
      PsiElement resolvePointer = lastLeaf.getPsi();
      PsiElement lastParent = resolvePointer;
      final PsiElement place = resolvePointer;
      // If the last leaf is a closing brace, the walk starts at its parent instead, while
      // lastParent and place stay on the brace.
      if (resolvePointer != null && resolvePointer.getNode().getElementType() == JavaTokenType.RBRACE) resolvePointer = resolvePointer.getParent();

      // Each previous sibling is visited, climbing to the parent once the first sibling is
      // reached, until this block is reached. Java nodes report declarations to the collector with
      // the last leaf as place. Template statements add the include directives of their first
      // child.
      while(resolvePointer != null && resolvePointer != this){
        if(!(resolvePointer instanceof JspTemplateStatement))
          resolvePointer.processDeclarations(holder, ResolveState.initial(), lastParent, place);
        else {
          final JspOuterLanguageElement outer = (JspOuterLanguageElement)resolvePointer.getFirstChild();
          if (outer != null) {
            ContainerUtil.addAll(includes, outer.getIncludeDirectivesInScope());
          }
        }

        // lastParent records the node the walk climbed out of, so the parent's processDeclarations
        // knows which child the walk came from.
        if (resolvePointer.getPrevSibling() == null){
          lastParent = resolvePointer;
          resolvePointer = resolvePointer.getParent();
        }
        else resolvePointer = resolvePointer.getPrevSibling();
      }
    }

    // Both lists become arrays even when empty, so a walk that found nothing still leaves the
    // caches non-null.
    myIncludesToDeclare = includes.toArray(XmlTag.EMPTY);
    myDeclarations = result = PsiUtilBase.toPsiElementArray(declarations);
    return result;
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place){
    // Scope resolution delegates to PsiScopesUtil.walkChildrenScopes over this block's children.
    return PsiScopesUtil.walkChildrenScopes(this, processor, state, lastParent, place);
  }

  public String toString() {
    return "JspCodeBlock";
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitCodeBlock(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public void clearCaches() {
    super.clearCaches();
    // Resetting only the declarations array is enough, because getLocalDeclarations reuses its
    // cache only when both arrays are set.
    myDeclarations = null;
  }

  public boolean shouldChangeModificationCount(final PsiElement place) {
    PsiElement pparent = getParent();
    // A block whose parent is a method or a class initializer reports false; any other parent,
    // including none, reports true.
    if (pparent instanceof PsiMethod || pparent instanceof PsiClassInitializer) return false;

    return true;
  }
}
