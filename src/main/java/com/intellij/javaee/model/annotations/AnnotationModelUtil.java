package com.intellij.javaee.model.annotations;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the values of the annotation model from annotations and annotated members.
 */
public class AnnotationModelUtil {
  private AnnotationModelUtil() {
  }

  /**
   * A marker annotation's value: true when the annotation is there.
   */
  public static GenericValue<Boolean> getBooleanValue(@Nullable PsiAnnotation annotation) {
    // Always has a value: false when the annotation is absent, and then it has no source either.
    return AnnotationGenericValue.getInstance(annotation != null, annotation, null);
  }

  /**
   * The enum constant named by an attribute (e.g. TransactionAttributeType.REQUIRED gives REQUIRED), or a null value.
   */
  public static <T extends Enum<T>> AnnotationGenericValue<T> getEnumValue(@Nullable PsiAnnotation annotation, String attribute, Class<T> enumClass) {
    // A missing annotation and a missing attribute both give the shared null value, with no
    // source.
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    if (value == null) return AnnotationGenericValue.nullInstance();
    return AnnotationGenericValue.getInstance(findEnumConstant(value, enumClass), annotation, value);
  }

  @Nullable
  private static <T extends Enum<T>> T findEnumConstant(PsiAnnotationMemberValue value, Class<T> enumClass) {
    // For a reference only the last name is compared, so both REQUIRED and
    // TransactionAttributeType.REQUIRED match. A name with no matching constant gives null.
    final String text = value instanceof PsiReferenceExpression ? ((PsiReferenceExpression)value).getReferenceName() : value.getText();
    for (T constant : enumClass.getEnumConstants()) {
      if (constant.name().equals(text)) return constant;
    }
    return null;
  }

  /**
   * The enum constants named by an array attribute (or a single value), one value per element.
   */
  public static <T extends Enum<T>> List<AnnotationGenericValue<T>> getEnumArrayValue(@Nullable PsiAnnotation annotation, String attribute, Class<T> enumClass) {
    final List<AnnotationGenericValue<T>> result = new ArrayList<AnnotationGenericValue<T>>();
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    // Unlike the class-array variant, unknown names are kept as entries with a null value, so
    // every written element still has a source.
    if (value == null) return result;
    for (PsiAnnotationMemberValue each : getValues(value)) {
      result.add(AnnotationGenericValue.getInstance(findEnumConstant(each, enumClass), annotation, each));
    }
    return result;
  }

  /**
   * The constant value of an attribute, when it is of the given class.
   */
  public static <T> AnnotationGenericValue<T> getObjectValue(@Nullable PsiAnnotation annotation, String attribute, Class<T> valueClass) {
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    if (value == null) return AnnotationGenericValue.nullInstance();
    // Null when the expression is not a compile-time constant or is of another class. For example,
    // an Integer constant read as String gives null.
    return AnnotationGenericValue.getInstance(getObjectValue(value, valueClass), annotation, value);
  }

  @Nullable
  public static <T> T getObjectValue(@Nullable PsiAnnotationMemberValue value, Class<T> valueClass) {
    if (value == null) return null;
    final Object o = JavaPsiFacade.getInstance(value.getProject()).getConstantEvaluationHelper().computeConstantExpression(value);
    return valueClass.isInstance(o) ? valueClass.cast(o) : null;
  }

  /**
   * The class named by a class-literal value; null when the value is no class literal or does not resolve.
   */
  @Nullable
  public static PsiClass getPsiClass(@Nullable PsiAnnotationMemberValue value) {
    if (!(value instanceof PsiClassObjectAccessExpression)) return null;
    final PsiType type = ((PsiClassObjectAccessExpression)value).getOperand().getType();
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

  /**
   * The class named by a class-literal attribute; the default class when the attribute names none or
   * names java.lang.Object (the "not given" value of such attributes).
   */
  public static AnnotationGenericValue<PsiClass> getPsiClassValue(@Nullable PsiAnnotation annotation, String attribute, @Nullable PsiClass defaultClass) {
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    final PsiClass psiClass = getPsiClass(value);
    // java.lang.Object counts as "not given", so Foo.class gives Foo, while Object.class or no
    // literal gives the default. The value keeps its source either way.
    if (psiClass == null || "java.lang.Object".equals(psiClass.getQualifiedName())) {
      return AnnotationGenericValue.getInstance(defaultClass, annotation, value);
    }
    return AnnotationGenericValue.getInstance(psiClass, annotation, value);
  }

  /**
   * The classes named by a class-literal attribute, given as one literal or as an array of them.
   */
  public static List<AnnotationGenericValue<PsiClass>> getPsiClassArrayValue(@Nullable PsiAnnotation annotation, String attribute) {
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    // Items that are not class literals, or that do not resolve, are dropped rather than kept as
    // null values.
    if (value == null) return Collections.emptyList();
    final List<AnnotationGenericValue<PsiClass>> result = new ArrayList<AnnotationGenericValue<PsiClass>>();
    for (PsiAnnotationMemberValue item : getValues(value)) {
      final PsiClass psiClass = getPsiClass(item);
      if (psiClass != null) result.add(AnnotationGenericValue.getInstance(psiClass, annotation, item));
    }
    return result;
  }

  /**
   * The nested annotations of the given kind held by an attribute, given as one annotation or as an array of them.
   */
  public static List<PsiAnnotation> getAnnotationsValue(@Nullable PsiAnnotation annotation, String attribute, String annotationName) {
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    if (value == null) return Collections.emptyList();
    final List<PsiAnnotation> result = new ArrayList<PsiAnnotation>();
    for (PsiAnnotationMemberValue item : getValues(value)) {
      // Nested annotations are matched by qualified name, so the name must be fully qualified.
      if (item instanceof PsiAnnotation && annotationName.equals(((PsiAnnotation)item).getQualifiedName())) {
        result.add((PsiAnnotation)item);
      }
    }
    return result;
  }

  /**
   * The annotations of a member given either singly (@Resource) or inside their container (@Resources({...})).
   */
  public static List<PsiAnnotation> getAnnotationsValueIncludingSingle(@NotNull PsiMember member, String containerName, String annotationName) {
    final PsiModifierList modifierList = member.getModifierList();
    if (modifierList == null) return Collections.emptyList();
    final List<PsiAnnotation> result = new ArrayList<PsiAnnotation>();
    final PsiAnnotation single = modifierList.findAnnotation(annotationName);
    // The single annotation comes first, then the container's entries in written order. Both are
    // returned when both are present.
    if (single != null) result.add(single);
    result.addAll(getAnnotationsValue(modifierList.findAnnotation(containerName), "value", annotationName));
    return result;
  }

  private static List<PsiAnnotationMemberValue> getValues(PsiAnnotationMemberValue value) {
    // An array initializer is flattened one level; {} gives an empty list. Any other value counts
    // as one item.
    if (value instanceof PsiArrayInitializerMemberValue) {
      final List<PsiAnnotationMemberValue> result = new ArrayList<PsiAnnotationMemberValue>();
      Collections.addAll(result, ((PsiArrayInitializerMemberValue)value).getInitializers());
      return result;
    }
    return Collections.singletonList(value);
  }

  /**
   * The name under which a member is injected: a field's name, or the property name of a setter (setFoo gives foo).
   */
  @Nullable
  public static String getPsiMemberName(@Nullable PsiMember member) {
    if (member == null) return null;
    final String name = member.getName();
    // Only methods named set plus at least one more character are turned into a property name.
    // "setURL" gives "uRL", while "set" and fields keep their names.
    if (member instanceof PsiMethod && name != null && name.startsWith("set") && name.length() > 3) {
      return Character.toLowerCase(name.charAt(3)) + name.substring(4);
    }
    return name;
  }

  /**
   * The class of a member's type: a field's type, a one-parameter method's parameter type (a
   * setter), otherwise a method's return type. Null when that type is not a class type or does not
   * resolve.
   */
  @Nullable
  public static PsiClass getPsiMemberType(@Nullable PsiMember member) {
    PsiType type = null;
    if (member instanceof PsiField) type = ((PsiField)member).getType();
    else if (member instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)member;
      // Any method with exactly one parameter is taken as a setter and gives that parameter's
      // type. Other methods give their return type, which is null for a constructor.
      type = method.getParameterList().getParametersCount() == 1 ? method.getParameterList().getParameters()[0].getType() : method.getReturnType();
    }
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

}
