/*
 * Handles class-name completion on EL identifiers and stops later contributors once it claims the
 * position. When the identifier belongs to a namespace-qualified call that has a reference, it
 * delegates to the EL completion data for that reference. Otherwise it lists every function
 * available in the JSP file that matches the prefix. Each of those items gets an extended EL
 * function insert handler carrying the typed namespace prefix, if any, and shows its namespace as
 * tail text.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELVariable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JspCompletionContributor extends CompletionContributor {
  public void fillCompletionVariants(CompletionParameters parameters, final CompletionResultSet result) {
    final ASTNode node = parameters.getPosition().getNode();
    // Any other completion type or token returns before stopHere, so other contributors still run
    // for those positions.
    if (parameters.getCompletionType() != CompletionType.CLASS_NAME ||
        node == null ||
        node.getElementType() != ELTokenType.JSP_EL_IDENTIFIER) {
      return;
    }

    // Called before the remaining checks, so later contributors are skipped even when this method
    // ends up adding nothing.
    result.stopHere();    

    final PsiElement element = parameters.getPosition();
    final PsiElement parent = element.getParent();
    if (parent == null) return;
    final PsiElement call = parent.getParent();
    String namespacePrefix = null;

    if (call instanceof ELFunctionCallExpression) {
      // Reading the call's namespace touches PSI, so it runs in a read action.
      final ELVariable namespace = ApplicationManager.getApplication().runReadAction(new Computable<ELVariable>() {
        public ELVariable compute() {
          return ((ELFunctionCallExpression)call).getNamespace();
        }
      });
      // The prefix is remembered even when the reference is missing; the fallback list then passes
      // it to each insert handler.
      namespacePrefix = namespace == null ? null : namespace.getText();
      final PsiReference reference = call.getReference();
      if(namespace != null && reference != null) {
        final Set<LookupElement> set = new HashSet<LookupElement>();
        new ELCompletionData().completeReference(reference, set, element, parameters.getOriginalFile(), parameters.getOffset());
        for (LookupElement item : set) {
          result.addElement(item);
        }
        return;
      }
    }

    final JspFile jspFile = JspPsiUtil.getJspFile(call);
    if (jspFile == null) return;
    final List<Pair<String,String>> names = ApplicationManager.getApplication().runReadAction(new Computable<List<Pair<String, String>>>() {
      public List<Pair<String, String>> compute() {
        return JspManager.getInstance(element.getProject()).getAvailableFunctions(jspFile);
      }
    });

    for (Pair<String, String> pair : names) {
      String name = pair.getFirst();
      if (result.getPrefixMatcher().prefixMatches(name)) {
        final LookupItem item = LookupItem.fromString(name);
        final String ns = pair.getSecond();
        final ExtendedELFunctionInsertHandler insertHandler = new ExtendedELFunctionInsertHandler(name, ns, namespacePrefix);
        // Tail text is shown only for a non-empty namespace, so function "f" in namespace "n"
        // shows as "f (n)".
        if (!StringUtil.isEmpty(ns)) {
          item.setAttribute(LookupItem.TAIL_TEXT_ATTR," (" + ns + ")");
          item.setAttribute(LookupItem.TAIL_TEXT_SMALL_ATTR,"");        
        }
        item.setInsertHandler(insertHandler);
        result.addElement(item);
      }
    }
  }
}
