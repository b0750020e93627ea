/*
 * Generates a serializable transfer-object class from the simple property getters of an entity
 * bean. The action collects the bean's public, non-static accessors and lets the user pick some of
 * them in a dialog. One write command then creates the class next to the bean class. The new class
 * gets a final field, a getter and an all-fields constructor for each picked property. Optionally
 * it also adds methods that read or write the whole object to the bean class and to its remote and
 * local interfaces.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.generation.GenerateConstructorHandler;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.CreateEjbUtil;
import com.intellij.javaee.module.view.ejb.CreateTransferObjectDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class CreateTransferObjectAction extends EjbAbstractCreateAction {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.module.view.ejb.CreateTransferObjectAction");

  /**
   * Methods whose declaring class has a qualified name starting with this text are left out of the
   * candidates. That covers java.* classes and also javax.* ones.
   */
  @NonNls
  protected static final String JAVA_PREFIX = "java";

  @NonNls
  protected static final String GET_PREFIX = "get";

  private CreateTransferObjectAction(String text) {
    super(text, null, PlatformIcons.CLASS_ICON);
  }

  public CreateTransferObjectAction() {
    this(J2EEBundle.message("action.name.create.new.transfer.object"));
  }

  /**
   * True only for an entity bean that has at least one candidate accessor, so the action is
   * offered only when there is something to choose.
   */
  private static boolean isActionValid(EnterpriseBean ejb) {
    return ejb instanceof EntityBean && getVOMembers((EntityBean)ejb).size() != 0;
  }

  public void actionPerformed(AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    if (dataContext == null) {
      return;
    }
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    if (project == null) {
      return;
    }

    // The selected bean comes from the "EjbImpl" data key; anything that is not an entity bean,
    // including null, ends the action.
    final EnterpriseBean ejb = (EnterpriseBean)dataContext.getData("EjbImpl");
    final EntityBean selectedEjb = ejb instanceof EntityBean ? (EntityBean)ejb : null;
    if (selectedEjb == null) return;

    final List<PsiMethod> members = getVOMembers(selectedEjb);

    PsiMethod[] fields = members.toArray(new PsiMethod[members.size()]);
    final CreateTransferObjectDialog memberChooser = new CreateTransferObjectDialog(project, selectedEjb, fields);
    // The dialog offers methods, not fields, so its copy-Javadoc option is hidden.
    memberChooser.setCopyJavadocVisible(false);

    memberChooser.show();

    if (!memberChooser.isOK()) return;

    final List<PsiMethodMember> selectedElements = memberChooser.getSelectedElements();

    // The generation runs as one named command inside a write action, because it changes PSI in
    // several files.
    CommandProcessor.getInstance().executeCommand(project, new Runnable() {
      public void run() {
        Runnable action = new Runnable() {
          public void run() {
            createTransferObject(selectedEjb, selectedElements, memberChooser);
          }
        };
        ApplicationManager.getApplication().runWriteAction(action);
      }
    }, J2EEBundle.message("command.name.create.transfer.object"), null);

  }

  /**
   * Builds the candidate list from every method of the bean class, inherited ones included. The
   * list is empty when the bean class cannot be resolved.
   */
  private static List<PsiMethod> getVOMembers(EntityBean ejb) {
    final List<PsiMethod> members = new ArrayList<PsiMethod>();

    final PsiClass aClass = ejb.getEjbClass().getValue();
    if (aClass == null) return members;

    final PsiMethod[] methods = aClass.getAllMethods();
    for (final PsiMethod method : methods) {
      // Only public instance methods that are simple property accessors qualify.
      if (method.hasModifierProperty(PsiModifier.PUBLIC) && !method.hasModifierProperty(PsiModifier.STATIC) && PropertyUtil.isSimplePropertyAccessor(method)) {
        final String className = method.getContainingClass().getQualifiedName();
        if (className != null && !className.startsWith(JAVA_PREFIX)) {
          members.add(method);
        }
      }
    }

    // Each time a super method is removed, iteration starts over, because removing from the list
    // while looping over it would break the for-each iterator. The loop ends after a full pass
    // with no removal. For example, if getName in the bean and in its superclass are both listed,
    // only the bean's version remains.
    outer : while (true) {
      for (Object member : members) {
        final PsiMethod method = (PsiMethod)member;
        final PsiMethod[] superMethods = method.findSuperMethods(true);
        for (PsiMethod superMethod : superMethods) {
          if (members.contains(
            superMethod)) {        // an overridden super method is dropped, only the overriding one is shown
            members.remove(superMethod);
            continue outer;
          }
        }
      }
      break;
    }
    return members;
  }

  /**
   * Makes every change for the chosen accessors. If the bean class, remote interface or local
   * interface cannot be made writable, nothing is created. An IncorrectOperationException stops
   * the remaining steps and is logged.
   */
  private static void createTransferObject(final EntityBean ejb, List<PsiMethodMember> selectedElements, CreateTransferObjectDialog dialog) {
    try {
      PsiClass[] classesToModify = new PsiClass[] {
        ejb.getEjbClass().getValue(),
        ejb.getRemote().getValue(),
        ejb.getLocal().getValue()
      };
      for (final PsiClass aClass : classesToModify) {
        if (aClass != null && !CodeInsightUtilBase.preparePsiElementForWrite(aClass)) return;
      }

      // The transfer object is created in the bean class's directory, under the name typed in the
      // dialog.
      PsiDirectory targetDirectory = ejb.getEjbClass().getValue().getContainingFile().getContainingDirectory();
      final PsiClass psiClass = JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());

      // Any constructors in the freshly created class are removed, so the single all-fields
      // constructor added below is the only one.
      final PsiMethod[] constructors = psiClass.getConstructors();
      for (final PsiMethod constructor : constructors) {
        constructor.delete();
      }

      final PsiElementFactory factory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
      final Project project = psiClass.getProject();

      CreateEjbUtil.implementClass(psiClass, "java.io.Serializable");
      List<PsiField> aFields = new ArrayList<PsiField>();
      // Each selected accessor gives a final field named from the accessor and typed by its
      // property type, followed by a getter for that field; the getter is added right after the
      // field.
      for (PsiMethodMember selectedElement : selectedElements) {
        final PsiMethod method = selectedElement.getElement();
        final String name = EjbUtil.getEjbFieldNameByAccessor(method);
        PsiType type = PropertyUtil.getPropertyType(method);
        final PsiField field = factory.createField(name, type);
        PsiUtil.setModifierProperty(field, PsiModifier.FINAL, true);
        aFields.add(field);
        psiClass.add(field);
        psiClass.add(PropertyUtil.generateGetterPrototype(field));
      }

      final PsiField[] fields = aFields.toArray(new PsiField[aFields.size()]);
      // The constructor takes every field in selection order, which assigns each final field.
      psiClass.add(GenerateConstructorHandler.generateConstructorPrototype(psiClass, null, false, fields));

      // The new class is opened in the editor before the bean and its interfaces are changed.
      openClass(psiClass);
      EjbHelper helper = EjbHelper.getEjbHelper();
      if (dialog.isGenGetter()) {
        final String getterName = dialog.getGetterName();
        PsiClass[] interfaces = {ejb.getRemote().getValue(), ejb.getLocal().getValue()};
        for (PsiClass anInterface : interfaces) {
          if (anInterface == null) {
            continue;
          }
          // The interface copies are declarations only: the body is deleted, and then the method
          // is adjusted for the role that interface plays.
          final PsiMethod method = factory.createMethod(getterName, factory.createType(psiClass));
          method.getBody().delete();

          EjbUtil.tuneMethodForEjb(helper.getEjbRole(anInterface), method, method);

          anInterface.add(reformat(project, method));
        }
        // Builds a body that calls the bean's own getters in field order. For example, fields name
        // and age in class PersonTO give "{ return new PersonTO(getName(), getAge()); }".
        String body = "{ return new " + psiClass.getName() + "(";
        for (int i = 0; i < fields.length; i++) {
          PsiField field = fields[i];
          if (i > 0) {
            body += ", ";
          }
          body += PropertyUtil.suggestGetterName(project, field) + "()";
        }
        body += "); }";
        PsiMethod method = factory.createMethod(getterName, factory.createType(psiClass));
        method.getBody().replace(factory.createCodeBlockFromText(body, method));

        EjbUtil.tuneMethodForEjb(helper.getEjbRole(ejb.getEjbClass().getValue()), method, method);

        ejb.getEjbClass().getValue().add(reformat(project, method));
      }

      if (dialog.isGenSetter()) {
        final String setterName = dialog.getSetterName();
        PsiClass[] interfaces = {ejb.getRemote().getValue(), ejb.getLocal().getValue()};

        // A single bodiless template taking one "value" parameter of the new type is copied for
        // each interface and for the bean class, so each target gets its own element.
        final PsiMethod methodTemplate = factory.createMethod(setterName, PsiType.VOID);
        methodTemplate.getParameterList().add(factory.createParameter("value", factory.createType(psiClass)));
        methodTemplate.getBody().delete();

        for (PsiClass anInterface : interfaces) {
          if (anInterface == null) {
            continue;
          }
          final PsiMethod method = (PsiMethod)methodTemplate.copy();

          EjbUtil.tuneMethodForEjb(helper.getEjbRole(anInterface), method, method);

          anInterface.add(reformat(project, method));
        }
        // For fields name and age this gives "{ setName(value.getName());setAge(value.getAge());
        // }"; the missing space is removed by the reformat call below.
        String body = "{ ";
        for (PsiField field : fields) {
          body += PropertyUtil.suggestSetterName(project, field) + "(value." + PropertyUtil.suggestGetterName(project, field) + "());";
        }
        body += " }";

        final PsiMethod method = (PsiMethod)methodTemplate.copy();
        // The template's body was deleted, so a new code block is added to the copy instead of
        // replacing an existing body.
        method.add(factory.createCodeBlockFromText(body, method));
        EjbUtil.tuneMethodForEjb(helper.getEjbRole(ejb.getEjbClass().getValue()), method, method);
        ejb.getEjbClass().getValue().add(reformat(project, method));
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  /**
   * Enabled only for a valid entity bean when a project is present in the data context.
   */
  protected boolean isActive(AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    EnterpriseBean ejb = (EnterpriseBean)dataContext.getData("EjbImpl");
    return isActionValid(ejb) && dataContext.getData(DataConstants.PROJECT) != null;
  }

  /**
   * Opens the class's file with the caret at the class's text offset and focus in the editor.
   */
  private static void openClass(PsiClass aClass) {
    final OpenFileDescriptor editSourceDescriptor = new OpenFileDescriptor(aClass.getProject(),
                                                                           aClass.getContainingFile().getVirtualFile(),
                                                                           aClass.getTextOffset());
    FileEditorManager.getInstance(aClass.getProject()).openTextEditor(editSourceDescriptor, true);
  }

  /**
   * Turns fully qualified references into short names plus imports and then reformats the method.
   * Both calls can return a different element, so the returned method is the one to insert.
   */
  private static PsiMethod reformat(final Project project, PsiMethod result) throws IncorrectOperationException {
    CodeStyleManager formatter = CodeStyleManager.getInstance(project);
    JavaCodeStyleManager styler = JavaCodeStyleManager.getInstance(project);
    result = (PsiMethod) styler.shortenClassReferences(result);
    result = (PsiMethod) formatter.reformat(result);
    return result;
  }
}
