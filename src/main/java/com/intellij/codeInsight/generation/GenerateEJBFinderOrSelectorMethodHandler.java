package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.GenericValue;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Generates a query method of a CMP 2.x entity bean: a finder in its home or local home
 * interface, an abstract ejbSelect method in its bean class. The return type and the name are
 * template variables.
 */
public class GenerateEJBFinderOrSelectorMethodHandler implements CodeInsightActionHandler {
  @NonNls private static final String TYPE_VAR_NAME = "type";
  @NonNls private static final String NAME_VAR_NAME = "name";
  @NonNls private static final String COLLECTION = "java.util.Collection";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    final PsiClass aClass = GenerateInterceptorMethodsHandler.findClassAtCaret(project, editor, file);
    if (aClass == null) return;

    // The homes are the bean's interfaces the action is offered in: they get finders. A finder of
    // the remote home returns the remote interface and is called over RMI; one of the local home
    // returns the local interface.
    final boolean finder = aClass.isInterface();
    // Set when the class is the remote home of some entity bean. Its finder then also declares
    // RemoteException.
    boolean remote = false;
    // Keeps insertion order and drops duplicates: Collection first, then the component interface
    // of each home role.
    final Set<String> types = new LinkedHashSet<String>();
    types.add(COLLECTION);
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      final EnterpriseBean bean = role.getEnterpriseBean();
      // Only entity beans get finders and select methods here; roles of other beans are skipped.
      if (!(bean instanceof EntityBean)) continue;
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) {
        remote = true;
        addClassName(types, ((EntityBean)bean).getRemote());
      }
      else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) {
        addClassName(types, ((EntityBean)bean).getLocal());
      }
    }
    final LookupElement[] typeLookupItems = new LookupElement[types.size()];
    int i = 0;
    for (String type : types) typeLookupItems[i++] = LookupElementBuilder.create(type);

    // The type variable starts as java.util.Collection and offers the collected types as choices.
    final Expression typeExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        return new TextResult(COLLECTION);
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return typeLookupItems;
      }
    };
    // The name starts as findAll in a home and as ejbSelectAll in a bean class; it stays editable.
    final Expression nameExpression = new ConstantNode(finder ? "findAll" : "ejbSelectAll");

    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);
    // A select method is declared in the bean class, which the container implements: public
    // abstract, like the bean's abstract CMP accessors.
    template.addTextSegment(finder ? "\n" : "\npublic abstract ");
    template.addVariable(TYPE_VAR_NAME, typeExpression, typeExpression, true);
    template.addTextSegment(" ");
    template.addVariable(NAME_VAR_NAME, nameExpression, nameExpression, true);
    // Example for a remote home: "java.util.Collection findAll() throws javax.ejb.FinderException,
    // java.rmi.RemoteException;".
    template.addTextSegment("() throws javax.ejb.FinderException" + (remote ? ", java.rmi.RemoteException" : "") + ";\n");
    template.addEndVariable();

    // The method goes in at the offset getInsertOffset picks, not at the caret.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  /**
   * Skips an unresolved interface, and a class without a qualified name, such as an anonymous or
   * local one.
   */
  private static void addClassName(Set<String> types, GenericValue<PsiClass> value) {
    final PsiClass psiClass = value.getValue();
    if (psiClass != null && psiClass.getQualifiedName() != null) types.add(psiClass.getQualifiedName());
  }

  /**
   * invoke runs outside a write action: it asks for the file to be writable and commits documents
   * before starting the template.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
