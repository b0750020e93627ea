/*
 * Drives parameter hints for FreeMarker method calls and macro invocations. findArgumentList
 * commits the document and locates the argument list around the caret, serving both creation and
 * update. showParameterInfo takes its candidates from the call's callable types or from the
 * macro's type. updateParameterInfo works out which parameter the caret is on. updateUI renders
 * each candidate's signature with that parameter highlighted, marking the candidate inapplicable
 * when the index or the earlier argument types don't fit. Positional lists use a slot index
 * counted from commas and separate expressions, while named lists point at the first parameter
 * whose name is still unused.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlParameterInfoHandler implements ParameterInfoHandler<FtlArgumentList, FtlCallableType>, DumbAware {

  public boolean couldShowInLookup() {
    return true;
  }

  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    return null;
  }

  public Object[] getParametersForDocumentation(FtlCallableType callables, ParameterInfoContext context) {
    return new Object[] { callables };
  }

  public FtlArgumentList findElementForParameterInfo(CreateParameterInfoContext context) {
    return findArgumentList(context);
  }

    @Nullable
    private static FtlArgumentList findArgumentList(ParameterInfoContext context) {
        int offset = context.getOffset();
        PsiFile file = context.getFile();
        if (!(file instanceof FtlFile)) return null;

        // The document is committed first so that the PSI offsets below match the text just typed
        // in the editor.
        PsiDocumentManager.getInstance(file.getProject()).commitDocument(context.getEditor().getDocument());

        FtlMacro macro = PsiTreeUtil.findElementOfClassAtOffset(file, offset, FtlMacro.class, false);
        if (macro != null) {
            PsiElement elementAt = file.findElementAt(offset);
            // With no leaf at the offset, e.g. the caret at the very end of the file, no hint is
            // offered.
            if (elementAt == null) return null;

            FtlArgumentList argumentList = macro.getArgumentList();
            if (PsiTreeUtil.isAncestor(argumentList, elementAt, false)) return argumentList;

            // Whitespace directly before the list counts as inside it, so the hint already appears
            // after the macro name and a space.
            if (elementAt instanceof PsiWhiteSpace && elementAt.getNextSibling() == argumentList) return argumentList;
            PsiElement prevSibling = elementAt.getPrevSibling();
            if (prevSibling == argumentList) return argumentList;

            // A caret beyond trailing whitespace after the list counts only when it sits exactly
            // at the start of the following element.
            if (prevSibling instanceof PsiWhiteSpace && prevSibling.getPrevSibling() == argumentList
                    && offset == elementAt.getTextRange().getStartOffset()) return argumentList;
        }

        // Outside a macro match, the search falls back to any argument list at the offset, such as
        // a method call's.
        FtlArgumentList list = PsiTreeUtil.findElementOfClassAtOffset(file, offset, FtlArgumentList.class, false);
        // A caret exactly at the list's start offset is treated as outside it, so no hint is
        // offered there.
        if (list != null && offset == list.getTextRange().getStartOffset()) return null;

        return list;
    }

  public void showParameterInfo(@NotNull final FtlArgumentList element, final CreateParameterInfoContext context) {
    final PsiElement parent = element.getParent();
    // A method call offers every callable candidate; if there are none, no hint is shown.
    if (parent instanceof FtlMethodCallExpression) {
      FtlCallableType[] candidates = ((FtlMethodCallExpression)parent).getCallableCandidates();
      if (candidates.length == 0) return;

      context.setItemsToShow(candidates);
      context.showHint(element, element.getTextRange().getStartOffset(), this);
    }
      // A macro hint shows the macro's single type and is anchored at the end of the start tag's
      // name rather than at the list.
      if (parent instanceof FtlMacro) {
          FtlMacro macro=(FtlMacro)parent;
          FtlCallableType type=macro.getMacroType();
          if (type!=null) {
              context.setItemsToShow(new Object[]{type});
              context.showHint(element, macro.getStartTagNameElement().getTextRange().getEndOffset(), this);
          }
      }
  }

  public FtlArgumentList findElementForUpdatingParameterInfo(final UpdateParameterInfoContext context) {
    return findArgumentList(context);
  }

  public void updateParameterInfo(@NotNull final FtlArgumentList argumentList, final UpdateParameterInfoContext context) {
    assert argumentList.isValid();

    context.setParameterOwner(argumentList);
    // offset becomes relative to the list start; each child's length is then subtracted to find
    // the child under the caret.
    int offset = context.getEditor().getCaretModel().getOffset() - argumentList.getTextRange().getStartOffset();

    // index counts argument slots, and isNew says whether the current slot is still empty. For "a,
    // b" with the caret in b, the comma moves index to 1 and b adds nothing. For space-separated
    // macro arguments "a b", the filled a makes b advance index to 1.
    int index = 0;
    boolean isNew = true;
    final Set<String> usedNames = new THashSet<String>();

    // Passing null returns all children, including whitespace and commas, so their lengths are
    // subtracted too.
    for (final ASTNode child : argumentList.getNode().getChildren(null)) {
      final PsiElement psiChild = child.getPsi();

        final boolean expr = psiChild instanceof FtlExpression || psiChild instanceof FtlNameValuePair;
      if (child.getElementType() == FtlElementTypes.COMMA) {
          index++;
        isNew=true;
      }
        else if (expr) {
        if (!isNew) index++;
        isNew=true;
      }

      offset -= child.getTextLength();
      // A positive remainder means the caret lies past this child, so the child counts as filled
      // and a named child's name is recorded; otherwise the caret is inside the child or at its
      // end.
      if (offset > 0) {
          if (expr) isNew = false;
          if (psiChild instanceof FtlNameValuePair) {
              usedNames.add(((FtlNameValuePair) psiChild).getName());
          }
      }
      else if (argumentList.isPositional()){
        context.setCurrentParameter(index);
        return;
      } else {
          break;
      }
    }
      if (!argumentList.isPositional()) {
      // Named selection needs exactly one shown candidate; with several or none, the current
      // parameter is left unchanged.
      final Object[] view = context.getObjectsToView();
      if (view.length == 1) {

        final FtlCallableType methodType = (FtlCallableType)view[0];
        FtlVariable[] parameters= methodType.getParameters();
        // The first parameter whose name was not used before the caret becomes current; e.g. for
        // (a, b, c) with a=1 already written, b is chosen. If every name is used, nothing is set.
        for (int i = 0; i < parameters.length; i++) {
            if (!usedNames.contains(parameters[i].getName())) {
                context.setCurrentParameter(i);
                return;
            }
        }
      }
    } else {

          // Reached when the caret lies past every child of a positional list, so the last counted
          // slot stays current.
          context.setCurrentParameter(index);
      }
  }

  public String getParameterCloseChars() {
    return ", )";
  }

  public boolean tracksParameterIndex() {
    return false;
  }

  public void updateUI(final FtlCallableType callable, final ParameterInfoUIContext context) {
      final PsiElement list = context.getParameterOwner();
      // The owner can be invalidated by edits before rendering; an invalid one returns without
      // setting up any presentation.
      if (!list.isValid()) return;

      final int index = context.getCurrentParameterIndex();
      final boolean applicable = isApplicable(callable, list, index);
      // The -1 values mean no highlight, which remains when index is past the last parameter.
      int highlightStart = -1, highlightEnd = -1;

      final StringBuilder sb = new StringBuilder();

      FtlVariable[] variables=callable.getParameters();
      for (int parameterIndex=0; parameterIndex < variables.length; parameterIndex++) {
          if (parameterIndex!=0) sb.append(", ");

          // The highlight spans the current parameter's type and name; e.g. for "String a, int b"
          // with index 1, the span is 10 to 15, covering "int b".
          if (parameterIndex == index) highlightStart = sb.length();

          final FtlVariable variable = variables[parameterIndex];
          // A single invalid parameter aborts the whole rendering and leaves the row unset.
          if (!variable.isValid()) return;
          FtlType variableType = variable.getType();
          if (variableType!=null) sb.append(variableType.getPresentableText()).append(" ");
          sb.append(variable.getName());

          if (parameterIndex == index) highlightEnd = sb.length();
      }

      // A callable without parameters shows the platform's no-parameters text instead of an empty
      // string.
      if (variables.length == 0) {
          sb.append(CodeInsightBundle.message("parameter.info.no.parameters"));
      }
      
      // Only FtlMethodType callables are checked for deprecation, through their underlying method.
      final boolean deprecated=callable instanceof FtlMethodType && ((FtlMethodType)callable).getMethod().isDeprecated();
      // Inapplicable candidates are passed as disabled.
      context.setupUIComponentPresentation(sb.toString(), highlightStart, highlightEnd, !applicable, deprecated, false,
                                           context.getDefaultParameterColor());
  }

    private static boolean isApplicable(final FtlCallableType callable,
                                               final PsiElement list,
                                               final int index) {
      // A callable fits if it has a parameter at index, or if index is 0 and it takes none; e.g.
      // index 2 against two parameters fails.
      boolean applicable=callable.getParameters().length > index || index==0 && callable.getParameters().length==0;
      // For method calls, each argument before the caret must fit: the parameter type has to be an
      // FtlPsiType assignable from the argument's type, and a null argument type is accepted.
      // Macro lists skip this check.
      if (applicable && list.getParent() instanceof FtlMethodCallExpression) {
          PsiType[] psiTypes= ((FtlMethodCallExpression)list.getParent()).getParameterTypes();
          for (int i=0; i<index; i++) {
              FtlType type=callable.getParameters()[i].getType();
              PsiType psiType=psiTypes[i];

              if (!(type instanceof FtlPsiType) || (psiType!=null && !((FtlPsiType)type).getPsiType().isAssignableFrom(psiType))) {
                  return false;
              }
          }
      }
      return applicable;
  }
}
