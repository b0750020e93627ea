/*
 * A quick fix for an unresolved member reference on a Java-typed qualifier in a FreeMarker
 * template; it adds a static Java method to a chosen target file and opens it as a live template
 * for editing. isAvailable checks the reference and fills the shared fields myName, myProperty,
 * myReturnType and myHasVoid. invoke calls chooseTargetFile, and addDeclaration builds the method
 * in the target file. getParameterTypes makes the qualifier's type the first parameter, followed
 * by the type of each call argument. When the template finishes, the method body is filled from a
 * code template.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.impl.TypeExpression;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayQuery;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CreateDynamicMethodFix extends CreateFromUsageIntentionBase implements IntentionAction {
  private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.inspections.CreateDynamicMethodFix");
  /**
   * Candidate return type texts taken from the first part of the result of inferVariableType.
   */
  private Collection<String> myReturnType;
  private String myName;
  /**
   * True when the reference is not a method call; it decides how the name is built and where void
   * goes among the return type choices.
   */
  private boolean myProperty;
  /**
   * True when the expression sits directly inside an interpolation, which adds void as a return
   * type choice.
   */
  private boolean myHasVoid;

  @Override
  protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, final Editor targetEditor)
    throws IncorrectOperationException {

    final Project project = sourceFile.getProject();
    VirtualFile virtualFile = targetFile.getVirtualFile();
    assert virtualFile != null;
    final PsiType[] parameterTypes = getParameterTypes(sourceEditor, sourceFile);
    // Maps the target file's template data language to Java so that its view provider can return
    // Java PSI below; the commit that follows brings the PSI up to date with the documents first.
    TemplateDataLanguageMappings.getInstance(project).setMapping(virtualFile, StdLanguages.JAVA);
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiJavaFile javaFile = (PsiJavaFile)sourceFile.getManager().findViewProvider(virtualFile).getPsi(StdLanguages.JAVA);
    final PsiClass[] classes = javaFile.getClasses();
    PsiElementFactory factory = JavaPsiFacade.getInstance(javaFile.getProject()).getElementFactory();

    final PsiClass targetClass;
    // The method goes into the first class of the file; if the file has none, a
    // FreeMarkerDynamicMethods class is parsed from a dummy file, added, and preceded by blank
    // lines.
    if (classes.length > 0) {
      targetClass = classes[0];
    }
    else {
      targetClass =
        (PsiClass)javaFile.add(((PsiJavaFile)PsiFileFactory.getInstance(project).createFileFromText("a.java", "class FreeMarkerDynamicMethods { }")).getClasses()[0]);
      javaFile.addBefore(PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n\n"), targetClass);
    }

    // Unblocks the target document after PSI edits so the next PSI change and the template can
    // work on it.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    PsiMethod method = (PsiMethod)targetClass.add(factory.createMethodFromText(
      "static void " + myName + "(" + StringUtil.join(parameterTypes, new Function<PsiType, String>() {
      public String fun(PsiType psiType) {
        return psiType.getCanonicalText() + " " + "x";
      }
    }, ", ") + ") {\n}", null));
    final TemplateBuilderImpl builder = new TemplateBuilderImpl(method);
    List<PsiType> returnTypes = new ArrayList<PsiType>(myReturnType.size());
    for (String s : myReturnType) {
      // Type texts that do not parse in the target class are dropped.
      try {
        returnTypes.add(factory.createTypeFromText(s, targetClass));
      }
      catch (IncorrectOperationException ignored) {
      }
    }
    // Sorted by presentable text so the order of the choices does not depend on the inference
    // order.
    Collections.sort(returnTypes, new Comparator<PsiType>() {
      public int compare(PsiType o1, PsiType o2) {
        return o1.getPresentableText().compareTo(o2.getPresentableText());
      }
    });
    // For a call, void goes first; for a property, it goes before the last entry, so [A, B]
    // becomes [A, void, B], and an empty list becomes [void].
    if (myHasVoid) returnTypes.add(myProperty ? Math.max(returnTypes.size() - 1, 0) : 0, PsiType.VOID);
    // With no candidates, the return type stays a fixed "void".
    builder.replaceElement(method.getReturnTypeElement(), returnTypes.isEmpty()
                                                          ? new ConstantNode("void")
                                                          : (Expression)new TypeExpression(project,
                                                                                 returnTypes.toArray(new PsiType[returnTypes.size()])));
    // One set is passed for all parameters while names are suggested for each parameter type.
    Set<String> usedNames = new THashSet<String>();
    JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      String paramName = CreateSignatureDirectiveFromUsage.suggestParameterName(usedNames, codeStyleManager, parameter.getType());
      builder.replaceElement(parameter.getNameIdentifier(), new ConstantNode(paramName), true);
    }


    // The template is built while the method is still in the tree; after that, the method text is
    // replaced by a newline at the caret, and the template inserts the method again there.
    final Template template = builder.buildTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    template.setToShortenLongNames(true);
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    targetEditor.getCaretModel().moveToOffset(method.getTextRange().getStartOffset());
    method.replace(
      PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n")
    );
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
    // When editing ends, the document is committed and the method is found just before the caret.
    // Its body is filled from the "Dynamic Method Body.java" code template, and a failure is only
    // logged before the editor is set up.
    TemplateManager.getInstance(project).startTemplate(targetEditor, template, new TemplateEditingAdapter() {
      public void templateFinished(Template template, boolean brokenOff) {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            PsiDocumentManager.getInstance(project).commitDocument(targetEditor.getDocument());
            int offset = targetEditor.getCaretModel().getOffset();
            PsiMethod method =
              PsiTreeUtil.findElementOfClassAtOffset(targetClass.getContainingFile(), offset - 1, PsiMethod.class, false);
            if (method != null) {
              try {
                PsiClass aClass = method.getContainingClass();
                CreateFromUsageUtils
                  .setupMethodBody(method, aClass, FileTemplateManager.getInstance().getCodeTemplate("Dynamic Method Body.java"));
              }
              catch (IncorrectOperationException e) {
                LOG.error(e);
              }
              CreateFromUsageUtils.setupEditor(method, targetEditor);
            }
          }
        });
      }
    });
  }

  @NotNull
  @Override
  public String getText() {
    return FreeMarkerBundle.message("create.dynamic.method", myName);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("create.dynamic.method.or.property");
  }

  /**
   * Repeats the lookups from isAvailable, so its asserts depend on isAvailable having accepted the
   * same caret. It sets myReturnType and myHasVoid again, but sets myName and myProperty only for
   * calls. For obj.foo(1, "s"), the result is [type of obj, type of 1, type of "s"]; for a
   * property, it is only [type of obj].
   */
  private PsiType[] getParameterTypes(Editor editor, PsiFile file) {
    FtlQualifiedReference reference = findQualifiedReference(editor, file);
    assert reference != null;
    FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    assert qualifier != null;
    FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    String referenceName = reference.getReferenceName();
    assert type != null;
    PsiType qualifierType = type.getPsiType();

    myReturnType = FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(new PsiReference[]{reference})).first;
    final PsiElement expression = reference.getValidExpression();
    myHasVoid = expression.getParent() instanceof FtlInterpolation;
    if (expression instanceof FtlMethodCallExpression) {
      myProperty = false;
      myName = referenceName;
      FtlExpression[] arguments = ((FtlMethodCallExpression)expression).getArgumentList().getPositionalArguments();
      PsiType[] types = new PsiType[arguments.length + 1];
      types[0] = qualifierType;
      for (int i = 0; i < arguments.length; i++) {
        FtlExpression argument = arguments[i];
        FtlPsiType psiType = FtlPsiUtil.asInstanceOf(argument.getType(), FtlPsiType.class);
        assert psiType != null;
        types[i + 1] = psiType.getPsiType();
      }
      return types;
    }
    else {
      return new PsiType[]{
        qualifierType
      };
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!(file instanceof FtlFile)) return false;

    Module module = ModuleUtil.findModuleForPsiElement(file);
    if (module == null) return false;
    // The new method has to go into a Java file, so a module without source roots is rejected.
    if (ModuleRootManager.getInstance(module).getSourceRoots().length == 0)  return false;

    FtlQualifiedReference reference = findQualifiedReference(editor, file);
    // Only references that resolve to nothing are offered the fix.
    if (reference == null || reference.multiResolve(false).length > 0) return false;

    FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    if (qualifier == null) return false;
    FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    if (type == null) return false;
    String referenceName = reference.getReferenceName();
    if (referenceName == null) return false;

    myReturnType = FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(new PsiReference[]{reference})).first;
    final PsiElement expression = reference.getValidExpression();
    myHasVoid = expression.getParent() instanceof FtlInterpolation;
    if (expression instanceof FtlMethodCallExpression) {
      myProperty = false;
      myName = referenceName;
      for (FtlExpression argument : ((FtlMethodCallExpression)expression).getArgumentList().getPositionalArguments()) {
        // Every argument needs a Java-backed type, or getParameterTypes would fail its assert.
        if (FtlPsiUtil.asInstanceOf(argument.getType(), FtlPsiType.class) == null) return false;
      }
    }
    else {
      myProperty = true;
      // A property reference becomes a getter name built from the reference name.
      myName = PropertyUtil.suggestGetterName(referenceName, null);
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Only starts target file selection; the method itself is added later in addDeclaration.
    chooseTargetFile(file, editor);
  }
}
