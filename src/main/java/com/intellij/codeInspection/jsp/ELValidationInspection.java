/*
 * Reports EL variables and EL literal properties in JSP pages whose non-soft references resolve to
 * nothing, and offers quick fixes that declare the missing variable. The visitor chooses the
 * fixes. When editing live, outside injected EL and with no resolve context, a function-call
 * subject gets a namespace declaration fix and a plain variable gets two declaration fixes; in all
 * other cases the reference supplies its own fixes. Both declaration fixes share
 * DeclareELVarFix.applyFix, which opens an editor, guesses candidate class names from the
 * surrounding EL syntax, picks an insertion offset and runs a live template that each subclass
 * fills with its own markup.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.daemon.impl.analysis.CreateNSDeclarationIntentionFix;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ELValidationInspection extends BaseJavaLocalInspectionTool {
  /**
   * Returned by getShortName as the identifier of this inspection.
   */
  @NonNls public static final String SHORT_NAME = "ELValidationInJSP";

  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @NotNull
  public String getDisplayName() {
    return JspBundle.message("el.validation.in.jsp");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return SHORT_NAME;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELVariableExpression(ELVariable variable) {
        variable.getLanguage();

        // A variable can carry several references, and each one is checked and reported on its
        // own, so one variable may produce several problems.
        for (PsiReference reference1 : variable.getReferences()) {
          // Soft references are skipped because an unresolved soft reference is not meant to be
          // reported.
          ELReference reference = (ELReference)reference1;
          if(reference != null && !reference.isSoft()) {
            final ResolveResult[] resolveResults = reference.multiResolve(false);
            // Only zero resolve results counts as unresolved; several candidates still count as
            // resolved.
            if (resolveResults.length == 0) {
              String message = reference.getUnresolvedMessagePattern();
              final String id = reference.getCanonicalText();
              // MessageFormat substitutes the canonical text into the pattern's placeholder, so an
              // id of user lands wherever the pattern has {0}.
              message = MessageFormat.format(message, id);

              // Stays null when no branch below assigns it, for example for a function call
              // outside any tag or one without a namespace, and the problem is then registered
              // with no fixes.
              LocalQuickFix[] localQuickFixes = null;

              XmlTag tag;
              // The declaration fixes are offered only during on-the-fly highlighting of top-level
              // EL with no resolve context; injected EL, qualified variables and batch runs fall
              // back to the reference's own fixes.
              if (!ELResolveUtil.isFromInjectedEL(variable) && ELResolveUtil.getContext(variable) == null &&
                  isOnTheFly
                ) {

                final PsiElement parenTmp = variable.getParent();
                // When the unresolved variable is the subject of a function call such as
                // prefix:name(), the fix declares the namespace rather than the variable.
                if (parenTmp instanceof ELFunctionCallExpression) {
                  tag = PsiTreeUtil.getParentOfType(variable, XmlTag.class);
                  if (tag != null) {
                    final ELVariable variableInFunction = ((ELFunctionCallExpression)parenTmp).getMethod();

                    if (variableInFunction != null) {
                      final String functionName = variableInFunction.getText();
                      ELVariable namespaceVariable = ((ELFunctionCallExpression)parenTmp).getNamespace();

                      if("}".equals(functionName)) {
                        // skip it
                      } else if (namespaceVariable != null && isOnTheFly) {
                        // createFix may return null, and then an empty fix array is used instead
                        // of a single fix.
                        CreateNSDeclarationIntentionFix intentionFix = CreateNSDeclarationIntentionFix.createFix(namespaceVariable, namespaceVariable.getText());
                        localQuickFixes = (intentionFix == null) ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{intentionFix};
                      }
                    }
                  }
                } else {
                  // Both fixes receive the unresolved id; one inserts a jsp:useBean tag and the
                  // other an @elvariable comment declaring it.
                  localQuickFixes = new LocalQuickFix[] {
                    new DeclareELVarViaUseBeanFix(id),
                    new DeclareELVarViaCommentAnnotationFix(id)
                  };
                }
              } else {
                localQuickFixes = reference.getQuickFixes();
              }

              // GENERIC_ERROR_OR_WARNING lets the severity configured for this inspection decide
              // how the problem is highlighted.
              holder.registerProblem(
                variable,
                message,ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                localQuickFixes
              );
            }
          }
        }

      }

      // The checks run in order and each ends the visit early: no references, a soft first
      // reference, a soft surrounding context, a reference that resolves, and expressions from
      // injected EL.
      public void visitELLiteralExpression(ELLiteralExpression expression) {
        final PsiReference[] refs = expression.getReferences();
        if (refs.length == 0) return;
        // Only the first reference is examined; any further references on the literal are ignored.
        final PsiReference ref = refs[0];
        if(ref.isSoft()) return;

        // A soft context around the expression suppresses the report even when the reference
        // itself is hard.
        if(ELReference.isSoftContext(ELResolveUtil.getContext(expression),expression.getContainingFile())) return;
        if(((PsiPolyVariantReference)ref).multiResolve(false).length != 0) return;

        if(ELResolveUtil.isFromInjectedEL(expression)) return;
        // Literal property problems carry no quick fixes, so a null fix array is passed.
        final String message = PsiBundle.message("el.cannot.resolve.property",new Object[]{ref.getCanonicalText()});
        holder.registerProblem(
          expression,
          message,
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
          (LocalQuickFix[])null
        );
      }
    };
  }

  static class DeclareELVarViaCommentAnnotationFix extends DeclareELVarFix {
    DeclareELVarViaCommentAnnotationFix(String varId) {
      super(varId);
    }

    @NotNull
    public String getName() {
      return PsiBundle.message("el.declare.variable.via.comment.annotation.intention.name");
    }

    protected void buildPresentationTemplate(Editor editor, int offs, Template template, Expression selectClassExpression) {
      // JSPX pages are XML, so they take XML comment delimiters instead of JSP comment delimiters.
      final boolean jsy = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()).getFileType() == StdFileTypes.JSPX;
      template.addTextSegment((jsy ? "<!--":"<%--") + "@elvariable id=\"" + myVarId + "\"");
      template.addTextSegment(" type=\"");
      // The type field is an editable template variable whose initial value and lookup come from
      // the guessed class names.
      template.addVariable("type", selectClassExpression, selectClassExpression, true);
      template.addTextSegment("\"");
      // The end variable places the caret just before the closing delimiter once the template
      // finishes.
      template.addEndVariable();
      template.addTextSegment(jsy ? "-->":"--%>");
      // A newline is added only when the text at the insertion offset does not already start with
      // one, so the declaration ends up on its own line.
      if (editor.getDocument().getCharsSequence().charAt(offs) != '\n') template.addTextSegment("\n");
    }
  }

  /**
   * Inserts <jsp:useBean id="x" scope="S" type="T"/> followed by a newline before the code that
   * uses the variable.
   */
  static class DeclareELVarViaUseBeanFix extends DeclareELVarFix {
    DeclareELVarViaUseBeanFix(String varId) {
      super(varId);
    }

    @NotNull
    public String getName() {
      return PsiBundle.message("el.declare.variable.via.usebean.intention.name");
    }

    protected void buildPresentationTemplate(Editor editor, int offs, Template template, Expression selectClassExpression) {
      template.addTextSegment("<jsp:useBean id=\"" + myVarId + "\" scope=\"");
      // The scope field defaults to request and offers the four JSP scopes as completion items.
      final Expression expression = new Expression() {
        private final TextResult myTextResult = new TextResult("request");
        private LookupElement[] myItems;

        public Result calculateResult(ExpressionContext context) {
          return myTextResult;
        }

        public Result calculateQuickResult(ExpressionContext context) {
          return myTextResult;
        }

        public LookupElement[] calculateLookupItems(ExpressionContext context) {
          // Items are built once and cached; the LinkedHashSet keeps the order request,
          // application, page, session.
          if (myItems == null) {
            LinkedHashSet<LookupElement> set = new LinkedHashSet<LookupElement>();
            set.add(LookupElementBuilder.create("request"));
            set.add(LookupElementBuilder.create("application"));
            set.add(LookupElementBuilder.create("page"));
            set.add(LookupElementBuilder.create("session"));
            myItems = set.toArray(new LookupElement[set.size()]);
          }
          return myItems;
        }
      };
      template.addVariable("varScope", expression, expression, true);
      template.addTextSegment("\" type=\"");
      template.addVariable("type", selectClassExpression, selectClassExpression, true);
      template.addTextSegment("\"");
      template.addEndVariable();
      template.addTextSegment("/>\n");
    }
  }

  /**
   * Shared flow for the declaration fixes; subclasses differ only in the template text they build
   * around the same type expression and insertion offset.
   */
  public static abstract class DeclareELVarFix implements LocalQuickFix {
    /**
     * The unresolved identifier, inserted verbatim into the generated declaration.
     */
    protected String myVarId;

    protected DeclareELVarFix(String varId) {
      myVarId = varId;
    }

    @NotNull
    public String getFamilyName() {
      return PsiBundle.message("el.declare.variable.intention.family");
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {

      final PsiElement element = descriptor.getPsiElement();

      final PsiFile file = element.getContainingFile();
      // If the file cannot be made writable, the fix does nothing.
      if (!CodeInsightUtilBase.prepareFileForWrite(file)) return;

      // The editor is opened without requesting focus; when no text editor is available the fix
      // stops.
      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(
        new OpenFileDescriptor(project, file.getVirtualFile()), false
      );

      if (editor == null) return;

      final ELExpressionHolder holder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);

      final TemplateManager manager = TemplateManager.getInstance(project);
      final Template template = manager.createTemplate("", "");

      final Set<String> guess = findAcceptableClassNames(element, holder);
      // With no guessed names the type field falls back to the complete macro, which runs code
      // completion there instead of offering a fixed list.
      final Expression selectClassExpression = guess != null && guess.size() > 0?
                                               new Expression() {
                                                 private LookupElement[] items;
                                                 // The default is the first name in the set's
                                                 // iteration order. In unit test mode
                                                 // java.lang.String is preferred whenever it is a
                                                 // candidate, so tests always see the same choice.
                                                 private final Result textResult = new TextResult(
                                                   ApplicationManager.getApplication().isUnitTestMode() &&
                                                   guess.contains("java.lang.String") ? "java.lang.String" :
                                                   guess.iterator().next());

                                                 public Result calculateResult(ExpressionContext context) {
                                                   return textResult;
                                                 }

                                                 public Result calculateQuickResult(ExpressionContext context) {
                                                   // No quick result is given; the default comes only
                                                   // from calculateResult.
                                                   return null;
                                                 }

                                                 public LookupElement[] calculateLookupItems(ExpressionContext context) {
                                                   createLookups();
                                                   return items;
                                                 }

                                                 private void createLookups() {
                                                   // Lookup items are built lazily once, and null names
                                                   // are skipped.
                                                   if (items == null) {
                                                     Set<LookupElement> set = new LinkedHashSet<LookupElement>();
                                                     for (final String suffix : guess) {
                                                       if (suffix != null) {
                                                         set.add(LookupElementBuilder.create(suffix));
                                                       }
                                                     }
                                                     items = set.toArray(new LookupElement[set.size()]);
                                                   }
                                                 }
                                               }
                                                                                       : new MacroCallNode(MacroFactory.createMacro("complete"));

      PsiElement parent = holder.getParent();
      // Inside an attribute value the holder's grandparent chain reaches the tag (value,
      // attribute, tag), so for <c:forEach items="${list}"> the declaration goes before
      // <c:forEach. Inside tag text it goes at the start of the tag's value. Otherwise it goes at
      // the holder itself.
      int offs = parent instanceof XmlAttributeValue ? parent.getParent().getParent().getTextOffset():
                        parent instanceof XmlTag ? ((XmlTag)parent).getValue().getTextRange().getStartOffset():
                        holder.getTextOffset();

      // The template reads the character at offs while it is built, and startTemplate inserts at
      // the caret, so the caret has to be moved to offs before the template starts.
      buildPresentationTemplate(editor, offs, template, selectClassExpression);
      editor.getCaretModel().moveToOffset(offs);
      manager.startTemplate(editor, template);

    }

    /**
     * Implementations append the declaration's segments to template; offs is the document offset
     * where it will be inserted.
     */
    protected abstract void buildPresentationTemplate(Editor editor, int offs, Template template, Expression selectClassExpression);

    /**
     * Guesses class names for the variable's type from the syntax around it, or returns null when
     * the context gives no hint.
     */
    public Set<String> findAcceptableClassNames(final PsiElement el, final ELExpressionHolder holder) {
      final PsiElement parent = el.getParent();
      // A variable that is the whole EL value of an attribute named items, as in items="${x}", is
      // guessed to be a java.util.List.
      if (parent instanceof ELExpressionHolder && parent.getParent() instanceof XmlAttributeValue) {
        PsiElement gparent = parent.getParent().getParent();
        if (gparent instanceof XmlAttribute && "items".equals(((XmlAttribute)gparent).getName())) {
          return new HashSet<String>(Arrays.asList("java.util.List"));
        }
      }

      // A slice such as x[i] suggests either a List or a Map.
      if (parent instanceof ELSliceExpression) return new HashSet<String>(Arrays.asList("java.util.List", "java.util.Map"));

      // For x.name or x.name(), candidates are the classes that declare a member matching the
      // selected field or method name.
      final boolean isProperty = parent instanceof ELSelectExpression;
      if (isProperty || parent instanceof ELMethodCallExpression) {
        final ELVariable variable = isProperty ? ((ELSelectExpression)parent).getField():
                                    ((ELMethodCallExpression)parent).getMethod();

        if (variable == null) return null;

        final Set<String> possibleClassNames = new HashSet<String>();
        // For x.firstName the getter name is getFirstName. In a JSF holder where the select sits
        // directly under the holder, both firstName and getFirstName are searched; otherwise only
        // the getter is searched.
        final boolean fromPropertiesHolder = holder.isJSFELHolder() && parent.getParent() instanceof ELExpressionHolder;
        final String getterName = "get" + StringUtil.capitalize(variable.getText());
        final String nameToLookFor = fromPropertiesHolder ? variable.getText():getterName;
        final boolean unitTestMode = ApplicationManager.getApplication().isUnitTestMode();
        final Project project = el.getProject();
        Runnable process = new Runnable() {
          public void run() {
            PsiFile file = el.getContainingFile();
            // Each name is searched twice, the calls differing only in their fifth flag, and every
            // hit accumulates in possibleClassNames.
            CreateFromUsageUtils.addClassesWithMember(nameToLookFor, file, possibleClassNames, true, false, false);
            CreateFromUsageUtils.addClassesWithMember(nameToLookFor, file, possibleClassNames, true, true, false);
            if (fromPropertiesHolder) {
              CreateFromUsageUtils.addClassesWithMember(getterName, file, possibleClassNames, true, false, false);
              CreateFromUsageUtils.addClassesWithMember(getterName, file, possibleClassNames, true, true, false);
            }
          }
        };

        // Tests run the search inline; otherwise it runs under a modal progress dialog that cannot
        // be cancelled.
        if (unitTestMode) {
          process.run();
        } else {
          final ProgressManager progressManager = ProgressManager.getInstance();
          progressManager.runProcessWithProgressSynchronously(process, PsiBundle.message("el.declare.variable.find.acceptable.class"), false, project);
        }

        // A HashSet gives no fixed order, so in test mode the names are sorted into a
        // LinkedHashSet to make the first element, and thus the default type, predictable.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          String[] list = ArrayUtil.toStringArray(possibleClassNames);
          Arrays.sort(list);
          return new LinkedHashSet<String>(Arrays.asList(list));
        }
        return possibleClassNames;
      }

      // Any other parent gives no hint, and applyFix then falls back to completion.
      return null;
    }
  }
}
