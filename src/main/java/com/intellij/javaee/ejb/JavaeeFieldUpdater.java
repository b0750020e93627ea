/*
 * Keeps an entity bean's accessor methods in step with a field's name and type. The old and new
 * name and type are kept as canonical type text. updateGetter and updateSetter build prototype
 * methods for the old and new signatures, shaped by tuneAccessorMethod, and hand them to
 * updateMethod. updateMethod adds, deletes or re-signatures the matching method in the class.
 * Whether accessors are abstract depends on the CMP version of a stable copy of the parent bean
 * taken at construction. Static helpers delete fields or methods and check whether a type name
 * resolves.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.changeSignature.ChangeSignatureProcessor;
import com.intellij.refactoring.changeSignature.ParameterInfoImpl;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the factory and model element type; the accessor logic here does not depend on
 * T.
 */
public abstract class JavaeeFieldUpdater<T extends JavaeeDomModelElement> {

  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.JavaeeFieldUpdater");
  private final String myOldName;
  private final String myOldType;
  private String myNewName;
  private String myNewType;
  private String myDescription;
  private final Factory<T> myFactory;
  private final EntityBean myParent;
  /**
   * Null until first asked; the first change-signature processor run by this updater stores its
   * answer and later processors reuse it.
   */
  private Boolean myProcessCovariantOverriders;

  /**
   * Uses the old name and type as the new ones, so until setNewName or setNewType is called
   * updates can only add or delete accessors, never rename or retype them.
   */
  protected JavaeeFieldUpdater(Factory<T> factory, EntityBean parent, String oldName, String description, PsiType type) {
    this(factory, parent, oldName, description, type, oldName, type);
  }

  protected JavaeeFieldUpdater(Factory<T> factory,
                               EntityBean parent,
                               String oldName,
                               String description,
                               PsiType newType,
                               String newName,
                               final PsiType oldType) {
    myOldName = oldName;
    myDescription = description;
    // A null type is stored as null text; a null new type makes updateGetter and updateSetter
    // return early, and a null old type means no old prototype is built.
    myNewType = newType == null ? null : newType.getCanonicalText();
    myFactory = factory;
    myNewName = newName;
    myOldType = oldType == null ? null : oldType.getCanonicalText();
    // shouldBeAbstract reads the CMP version from this copy rather than from the element passed
    // in.
    myParent = (EntityBean)parent.createStableCopy();
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public void setNewName(String newName) {
    myNewName = newName;
  }

  public void setNewType(PsiType newType) {
    myNewType = newType == null ? null : newType.getCanonicalText();
  }

  public Factory<T> getFactory() {
    return myFactory;
  }

  public EntityBean getParent() {
    return myParent;
  }


  /**
   * Searches superclasses too, but deletes only a field that lies in the project and whose file
   * can be prepared for writing.
   */
  protected static void deleteField(PsiClass pkClass, String name) throws IncorrectOperationException {
    PsiField field = pkClass.findFieldByName(name, true);
    if (field != null && field.getManager().isInProject(field) &&
        CodeInsightUtilBase.prepareFileForWrite(field.getContainingFile())) {
      field.delete();
    }
  }

  /**
   * Matches the exact name and argument types with no type parameters, looking only in pkClass
   * itself, not its supertypes.
   */
  protected static void deleteMethod(PsiClass pkClass, @NonNls String methodName, PsiType... args) throws IncorrectOperationException {
    MethodSignature signature =
      MethodSignatureUtil.createMethodSignature(methodName, args, PsiTypeParameter.EMPTY_ARRAY, PsiSubstitutor.EMPTY);

    PsiMethod foundMethod = MethodSignatureUtil.findMethodBySignature(pkClass, signature, false);
    if (foundMethod != null) {
      foundMethod.delete();
    }
  }

  public final void updateGetter(final @Nullable PsiClass source, final boolean remote, final boolean shouldBePresent) throws
                                                                                                                              IncorrectOperationException {
    // When the old name or type is missing there is no old prototype, so updateMethod can only add
    // the new getter or leave things unchanged.
    if (source == null || myNewName == null || myNewType == null) return;
    updateMethod(source,
                 myOldName == null || myOldType == null ? null : getGetterPrototype(source, myOldName, myOldType, remote),
                 getGetterPrototype(source, myNewName, myNewType, remote),
                 shouldBePresent);
  }

  public final void updateSetter(final @Nullable PsiClass source, final boolean remote, final boolean shouldBePresent) throws
                                                                                                                              IncorrectOperationException {
    // Same flow as updateGetter, using setter prototypes.
    if (source == null || myNewName == null || myNewType == null) return;
    updateMethod(source,
                 myOldName == null || myOldType == null ? null : getSetterPrototype(source, myOldName, myOldType, remote),
                 getSetterPrototype(source, myNewName, myNewType, remote),
                 shouldBePresent);
  }

  /**
   * Builds an unattached method named by JavaeeUtil.suggestGetterName with the given return type;
   * for a concrete CMP 1.x class, name "id" gives the body "return id;".
   */
  @NotNull
  private PsiMethod getGetterPrototype(@NotNull PsiClass context, String name, @NotNull String type, boolean remote) throws
                                                                                                                      IncorrectOperationException {
    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    final PsiType sourceType = elementFactory.createTypeFromText(type, context);
    final PsiMethod getMethod = elementFactory.createMethod(JavaeeUtil.suggestGetterName(name), sourceType);

    if (!shouldBeAbstract(context)) {
      final PsiCodeBlock body = getMethod.getBody();
      if (body != null) {
            body.add(elementFactory.createStatementFromText("return " + name + ";", null));
        }
    }
    return tuneAccessorMethod(remote, getMethod, context);
  }

  @NotNull
  private PsiMethod getSetterPrototype(@NotNull PsiClass context, final String name, final String type, boolean remote) throws
                                                                                                                         IncorrectOperationException {
    final PsiManager manager = context.getManager();
    // The name becomes both the parameter name and part of the statement text, so it must be a
    // valid Java identifier.
    LOG.assertTrue(JavaPsiFacade.getInstance(manager.getProject()).getNameHelper().isIdentifier(name));
    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(manager.getProject()).getElementFactory();
    final PsiMethod setMethod = elementFactory.createMethod(JavaeeUtil.suggestSetterName(name), PsiType.VOID);
    setMethod.getParameterList().add(elementFactory.createParameter(name, elementFactory.createTypeFromText(type, context)));
    if (!shouldBeAbstract(context)) {
      final PsiCodeBlock body = setMethod.getBody();
      if (body != null) {
            // For a concrete class the body assigns the parameter to the same-named field through
            // this.
            body.add(JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createStatementFromText("this." + name + " = " + name + ";", null));
        }
    }
    return tuneAccessorMethod(remote, setMethod, context);
  }

  /**
   * With remote set the accessor declares java.rmi.RemoteException; when the method must be
   * abstract its body is removed and the abstract modifier set.
   */
  @NotNull
  protected PsiMethod tuneAccessorMethod(final boolean remote, @NotNull PsiMethod method, final PsiClass context) throws IncorrectOperationException {
    if (remote) {
      PsiUtil.addException(method, "java.rmi.RemoteException");
    }
    if (shouldBeAbstract(context)) {
      PsiUtil.setModifierProperty(method, PsiModifier.ABSTRACT, true);
      final PsiCodeBlock body = method.getBody();
      if (body != null) body.delete();
    }
    return method;
  }

  /**
   * Abstract unless the bean's CMP version equals CmpVersion_1_X and the class is not an
   * interface; a missing version value also counts as abstract.
   */
  private boolean shouldBeAbstract(final PsiClass context) {
    return getParent().getCmpVersion().getValue() != CmpVersion.CmpVersion_1_X ||
           context.isInterface();
  }

  /**
   * Requires write access to source, otherwise does nothing. Looks up the old prototype's
   * signature including inherited methods. If no old method exists, the new one is added only when
   * required and not already present. An existing old method is deleted when not required, and
   * otherwise changed by the change-signature refactoring.
   */
  private void updateMethod(PsiClass source,
                            @Nullable PsiMethod oldPrototype,
                            @NotNull PsiMethod newPrototype,
                            boolean shouldBePresent) throws IncorrectOperationException {
    if (!CodeInsightUtilBase.preparePsiElementForWrite(source)) {
      return;
    }
    final PsiMethod foundMethod = oldPrototype == null ? null : source.findMethodBySignature(oldPrototype, true);

    if (foundMethod == null) {
      final PsiMethod foundNewMethod = source.findMethodBySignature(newPrototype, true);
      if (foundNewMethod == null && shouldBePresent) {
        source.add(newPrototype);
      }
      return;
    }

    if (!shouldBePresent) {
      foundMethod.delete();
      return;
    }

    final ParameterInfoImpl[] oldParameterInfos = ParameterInfoImpl.fromMethod(foundMethod);
    final PsiParameter[] oldParameters = foundMethod.getParameterList().getParameters();
    final PsiParameter[] newParameters = newPrototype.getParameterList().getParameters();
    if (oldParameters.length != 0 && newParameters.length != 0) {
      // keep the existing parameter name so that only real signature changes trigger a refactoring
      PsiIdentifier identifier = newParameters[0].getNameIdentifier();
      assert identifier != null;
      identifier.replace(oldParameters[0].getNameIdentifier());
    }
    // Parameter infos are taken after the name copy so that the comparison below sees only type
    // differences.
    final ParameterInfoImpl[] newParameterInfos = ParameterInfoImpl.fromMethod(newPrototype);

    // Any difference in return type, name or parameters runs the refactoring; for example,
    // retyping a setter from int to long changes its parameter info, so the existing method is
    // changed to public with the new signature instead of a second method being added.
    if (!Comparing.equal(newPrototype.getReturnType(), foundMethod.getReturnType()) ||
        !Comparing.strEqual(foundMethod.getName(), newPrototype.getName()) ||
        !Arrays.asList(oldParameterInfos).equals(Arrays.asList(newParameterInfos))) {
      final ChangeSignatureProcessor changeSignatureProcessor = new ChangeSignatureProcessor(
        source.getProject(),
        foundMethod,
        false,
        "public",
        newPrototype.getName(),
        newPrototype.getReturnType(),
        newParameterInfos) {
        @Override
        protected boolean isProcessCovariantOverriders() {
          if (myProcessCovariantOverriders == null) {
            myProcessCovariantOverriders = super.isProcessCovariantOverriders();
          }
          return myProcessCovariantOverriders;
        }
      };
      changeSignatureProcessor.run();
    }
  }

  /**
   * Returns a primitive type as parsed. An array is returned only if its component type passes the
   * same check recursively; otherwise it falls through to the class check and yields null. A class
   * type must resolve. Unparsable text also yields null.
   */
  @Nullable
  public static PsiType findType(String shortName,
                                 Project project) {
    try {
      PsiType type = JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText(shortName, null);
      if (type instanceof PsiPrimitiveType) {
        return type;
      }
      if (type instanceof PsiArrayType) {
        final PsiType componentType = ((PsiArrayType)type).getComponentType();
        if (componentType != null && findType(componentType.getCanonicalText(), project) != null) {
          return type;
        }
      }
      if (!(type instanceof PsiClassType) || ((PsiClassType)type).resolve() == null) {
        return null;
      }
      return type;
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  public String getOldName() {
    return myOldName;
  }

  @Nullable
  public String getOldType() {
    return myOldType;
  }

  public String getNewName() {
    return myNewName;
  }

  @Nullable
  public String getNewType() {
    return myNewType;
  }

  public String getDescription() {
    return myDescription;
  }
}
