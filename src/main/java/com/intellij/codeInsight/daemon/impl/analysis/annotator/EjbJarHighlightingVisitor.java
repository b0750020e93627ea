/*
 * Walks the DOM model of an EJB deployment descriptor and reports problems into the
 * DomElementAnnotationHolder given at construction. Each public visit method first calls the
 * superclass visit, then checks one kind of element: an EJB reference against the linked bean's
 * classes, injection targets, the parameter lists of method elements, the case of CMP and CMR
 * field names, and, for entity beans, the primary key, persistence-type consistency and duplicate
 * query methods. The static helpers checkDuplicates, checkMethodModifier and checkFieldModifier
 * receive the holder or callbacks as arguments, so they need no visitor instance.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.ejb.EjbDomModelVisitor;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The visitor for generating all the highlighting for ejb-jar.xml
 *
 */
public class EjbJarHighlightingVisitor extends EjbDomModelVisitor {
  /**
   * Sink for every problem the instance checks report; fixed for the visitor's lifetime.
   */
  private final DomElementAnnotationHolder myAnnotator;

  public EjbJarHighlightingVisitor(DomElementAnnotationHolder annotator) {
    myAnnotator = annotator;
  }

  /**
   * Only runs when ejb-link resolves to a bean; the component-interface element is flagged when
   * its resolved class is not among the classes getEjbClasses returns for that bean.
   */
  public void visitEjbReference(EjbReference ejbRef) {
    super.visitEjbReference(ejbRef);
    final EnterpriseBean ejb = ejbRef.getEjbLink().getValue();
    if (ejb != null) {
      PsiClass componentInterface = ejbRef.getComponentInterface().getValue();
      if (!EjbCommonModelUtil.getEjbClasses(ejb, false, false, true).contains(componentInterface)) {
        myAnnotator.createProblem(ejbRef.getComponentInterface(),
                                  EjbHighlightingMessages.message("error.text.ejb.does.not.have.component.interface",
                                                                  ejb.getEjbName().getValue(),
                                                                  ejbRef.getComponentInterface().getStringValue()));
      }
    }
  }

  /**
   * Only checked when the target class resolves and a member tag is actually present. A field
   * target must not be final; a method target must not be final and must be a simple property
   * setter, and both problems can be reported together.
   */
  public void visitInjectionTarget(InjectionTarget injectionTarget) {
    super.visitInjectionTarget(injectionTarget);
    final PsiClass psiClass = injectionTarget.getInjectionTargetClass().getValue();
    if (psiClass != null) {

      final GenericDomValue<PsiMember> memberValue = injectionTarget.getInjectionTargetMember();
      if (memberValue.getXmlTag() != null) {
        final PsiMember member = memberValue.getValue();
        if (member instanceof PsiField) {
          checkFieldModifier(memberValue, (PsiField)member, PsiModifier.FINAL, false, myAnnotator);
        } else if (member instanceof PsiMethod) {
          checkMethodModifier(memberValue, (PsiMethod)member, PsiModifier.FINAL, false, myAnnotator);
          if (!PropertyUtil.isSimplePropertySetter((PsiMethod) member)) {
            myAnnotator.createProblem(memberValue, 
                                      EjbHighlightingMessages.message("injected.property.method.should.be.setter", memberValue.getStringValue()));
          }
        } else {
          // An unresolved member yields null and is silently accepted; any other PsiMember kind
          // fails this assertion when assertions are enabled.
          assert member == null;
        }
      }
    }
  }

  /**
   * The three method-bearing element kinds share checkMethod; only the accessor for the
   * method-name value differs (getMethodName for query methods).
   */
  public void visitMethod(Method method) {
    super.visitMethod(method);
    checkMethod(myAnnotator, method.getMethod(), method.getMethodParams());
  }

  public void visitNamedMethod(NamedMethod method) {
    super.visitNamedMethod(method);
    checkMethod(myAnnotator, method.getMethod(), method.getMethodParams());
  }

  public void visitQueryMethod(QueryMethod method) {
    super.visitQueryMethod(method);
    checkMethod(myAnnotator, method.getMethodName(), method.getMethodParams());
  }

  /**
   * Applies only to CMP 2.x entity beans. For example "Name" is flagged and "name" is not; the
   * isNotEmpty test guards charAt(0) against an empty or null name.
   */
  public void visitCmpField(CmpField field) {
    super.visitCmpField(field);
    EntityBean entityBean = field.getEntityBean();
    final String fieldName = field.getFieldName().getValue();
    if (StringUtil.isNotEmpty(fieldName) &&
        entityBean != null &&
        entityBean.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X && 
        Character.isUpperCase(fieldName.charAt(0))) {
      myAnnotator.createProblem(field.getFieldName(), EjbHighlightingMessages.message("error.message.cmp.field.lowercase"));
    }
  }

  /**
   * Same leading-uppercase rule as for CMP fields, but with no CMP-version condition.
   */
  public void visitCmrField(CmrField field) {
    super.visitCmrField(field);
    final String fieldName = field.getCmrFieldName().getValue();
    if (StringUtil.isNotEmpty(fieldName) && Character.isUpperCase(fieldName.charAt(0))) {
      myAnnotator.createProblem(field.getCmrFieldName(), EjbHighlightingMessages.message("error.message.cmr.field.lowercase"));
    }
  }

  /**
   * The three checks are independent and all write into the same holder, so one bean can collect
   * problems from each.
   */
  public void visitEntityBean(com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    super.visitEntityBean(ejb);
    checkPk(ejb);
    checkCmpFieldsAvailability(ejb);
    checkQueryMethodDuplicates(ejb);
  }

  /**
   * Nothing is checked unless prim-key-class resolves. The RMI-IIOP compatibility check is made
   * only when a home interface is declared, and a declared prim-key-field must have exactly the
   * type built from the primary key class.
   */
  private void checkPk(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    GenericDomValue<PsiClass> primKeyClass = ejb.getPrimKeyClass();
    PsiClass pkClass = primKeyClass.getValue();
    if (pkClass != null) {

      if (ejb.getHome().getValue() != null) {
        final Project project = ejb.getManager().getProject();
        PsiClassType type = JavaPsiFacade.getInstance(project).getElementFactory().createType(pkClass);
        if (!EjbUtil.isTypeRMICompatible(type, project)) {
          myAnnotator.createProblem(primKeyClass, EjbHighlightingMessages.message("warning.text.primary.key.class.is.not.rmi.iiop.compatible"));
        }
      }

      com.intellij.javaee.model.common.ejb.CmpField primkeyField = ejb.getPrimkeyField().getValue();
      if (primkeyField != null) {
        if (!JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass).equals(
          EjbUtil.findType(primkeyField)
        )) {
          myAnnotator.createProblem(ejb.getPrimkeyField(), EjbHighlightingMessages.message("error.text.primary.key.field.type.should.be.equal.to.primary.key.class"));
        }
      }
    }
  }

  /**
   * The else branch covers every persistence type other than CONTAINER, including an unset one,
   * and applies the bean-managed rules to it.
   */
  private void checkCmpFieldsAvailability(final com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    GenericDomValue<CmpVersion> cmpVersion = ejb.getCmpVersion();
    List<CmpField> cmpFields = ejb.getCmpFields();

    if (ejb.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
      if (cmpVersion.getValue() == CmpVersion.CmpVersion_2_X) {
        GenericDomValue<String> abstractSchemaName = ejb.getAbstractSchemaName();
        if (StringUtil.isEmpty(abstractSchemaName.getValue())) {
          myAnnotator.createProblem(abstractSchemaName, EjbHighlightingMessages.message("warning.text.abstract.schema.name.should.not.be.empty"));
        }
      }

      if (cmpFields.isEmpty()) {
        // The problem is attached to the bean's missing cmp-field child collection rather than to
        // any existing element.
        myAnnotator.createProblem(ejb, ejb.getGenericInfo()
          .getCollectionChildDescription("cmp-field"), EjbHighlightingMessages.message("warning.text.cmp.field.list.for.cmp.bean.should.not.be.empty"));
      }
      if (ejb.getPrimkeyField().getXmlTag() == null) {
        if (ejb.getPrimKeyClass().getXmlTag() == null) {
          myAnnotator.createProblem(ejb, EjbHighlightingMessages.message("error.text.no.primkeyfield.or.primkeyclass.defined"));
        }
        else {
          final PsiClass pkClass = ejb.getPrimKeyClass().getValue();
          final String pkClassName = pkClass == null ? null : pkClass.getQualifiedName();
          // unboxIfPossible turns a wrapper name into its primitive name, so a changed result
          // means a wrapper: "java.lang.Integer" becomes "int" and gives true, while a user key
          // class name comes back unchanged and gives false.
          final boolean isPrimitive = !Comparing.equal(PsiTypesUtil.unboxIfPossible(pkClassName), pkClassName);
          // A missing prim-key-field is reported when prim-key-class names a wrapper type or String.
          if (isPrimitive || "java.lang.String".equals(pkClassName)) {
            myAnnotator.createProblem(ejb, EjbHighlightingMessages.message("error.text.no.primkeyfield.defined"));
          }
        }
      }
    }
    else {
      if (cmpVersion.getXmlTag() != null) {
        myAnnotator.createProblem(cmpVersion, EjbHighlightingMessages.message("error.text.no.cmp.version.for.bmp.bean"));
      }
      if (!cmpFields.isEmpty()) {
        // Only the first cmp-field is marked, once, however many there are.
        myAnnotator.createProblem(cmpFields.get(0), EjbHighlightingMessages.message("error.text.no.cmp.fields.for.bmp.bean"));
      }

      if (ejb.getPrimKeyClass().getXmlTag() == null) {
        myAnnotator.createProblem(ejb, EjbHighlightingMessages.message("error.text.no.primkey.for.bmp.bean"));
      }
    }
  }

  /**
   * Queries are compared by method name alone, so overloads with different parameters still count
   * as duplicates; queries whose name value is null never take part.
   */
  private void checkQueryMethodDuplicates(com.intellij.javaee.model.xml.ejb.EntityBean ejb) {
    checkDuplicates(ejb.getQueries(),
            new NullableFunction<Query, Object>() {
              public Object fun(Query query) {
                return query.getQueryMethod().getMethodName().getValue();
              }
            },
      new Consumer<Query>() {
        public void consume(Query query) {
          myAnnotator.createProblem(query.getQueryMethod(), EjbHighlightingMessages.message("error.text.duplicate.query.method"));
        }
      });
  }

  /**
   * Adapts a one-key-per-element function to the pair form below: each element emits exactly one
   * (element, key) pair.
   */
  public static <T> void checkDuplicates(Collection<T> collection, final NullableFunction<T, Object> uniqueElement, final Consumer<T> messageCreator) {
    checkDuplicates(collection, new PairConsumer<T, PairConsumer<T, Object>>() {
      public void consume(T t, PairConsumer<T, Object> pairConsumer) {
        pairConsumer.consume(t, uniqueElement.fun(t));
      }
    }, messageCreator);
  }

  /**
   * The map holds, per key, the first element seen. On a repeat, the new element is reported and
   * the stored one is reported too, then replaced by null. For keys a, b, a, a the third element
   * reports itself and the first, and the fourth reports only itself. The generator may emit
   * several pairs, or none, per element, and V need not be T.
   */
  public static <T, V> void checkDuplicates(Collection<T> collection, final PairConsumer<T, PairConsumer<V, Object>> uniqueElementsGenerator, final Consumer<V> messageCreator) {
    final Map<Object, V> map = new THashMap<Object, V>();
    for (T t : collection) {
      uniqueElementsGenerator.consume(t, new PairConsumer<V, Object>() {
        public void consume(V v, Object unique) {
          if (unique != null) {
            if (map.containsKey(unique)) {
              messageCreator.consume(v);

              final V duplicate = map.get(unique);
              if (duplicate != null) {
                messageCreator.consume(duplicate);
                // Null marks the first element as already reported while containsKey still sees
                // the key as taken.
                map.put(unique, null);
              }
            }
            else {
              map.put(unique, v);
            }
          }
        }
      });
    }
  }

  /**
   * Reports when the modifier's presence differs from shouldHave; shouldHave picks the message
   * key, and the message gets the method name and the modifier.
   */
  public static void checkMethodModifier(DomElement domElement, PsiMethod method, @PsiModifier.ModifierConstant String modifier,
                                         boolean shouldHave, DomElementAnnotationHolder holder) {
    final PsiModifierList modifierList = method.getModifierList();
    if (modifierList.hasModifierProperty(modifier) != shouldHave) {
      holder.createProblem(domElement, EjbHighlightingMessages.message(shouldHave ? "method.should.have.modifier" : "method.should.not.have.modifier", method.getName(), modifier));
    }
  }

  /**
   * Field counterpart of checkMethodModifier, with the same rule and message arguments.
   */
  public static void checkFieldModifier(DomElement domElement, PsiField field, @PsiModifier.ModifierConstant String modifier,
                                         boolean shouldHave, DomElementAnnotationHolder holder) {
    final PsiModifierList modifierList = field.getModifierList();
    if (modifierList.hasModifierProperty(modifier) != shouldHave) {
      holder.createProblem(domElement, EjbHighlightingMessages.message(shouldHave ? "field.should.have.modifier" : "field.should.not.have.modifier", field.getName(), modifier));
    }
  }

  /**
   * An unresolved method skips the signature checks. A parameter mismatch is reported on the
   * params element, and the final-or-static check runs only when the signature matches.
   */
  private static void checkMethod(final DomElementAnnotationHolder annotator, GenericDomValue<PsiMethod> genericValue, @NotNull final MethodParams methodParams) {
    final PsiMethod method = genericValue.getValue();
    if (method != null) {
      if (!AbstractMethodResolveConverter.methodParamsMatchSignature(methodParams, method)) {
        final String s = genericValue.getStringValue();
        annotator.createProblem(methodParams, CodeInsightBundle.message("error.cannot.resolve.0.1",
                                                                                IdeBundle.message("element.method"),
                                                                                AbstractMethodResolveConverter
                                                                                  .getReferenceCanonicalText(s, methodParams)));
      }
      else if (!AbstractMethodResolveConverter.methodSuits(method)) {
        annotator.createProblem(genericValue, EjbHighlightingMessages.message("method.should.not.be.final.or.static"));
      }
    }

    // Runs whether or not the method resolved: a "*" name must not be accompanied by a
    // method-params tag.
    if ("*".equals(genericValue.getStringValue()) && methodParams.getXmlTag() != null) {
      annotator.createProblem(methodParams, EjbHighlightingMessages.message("there.should.be.no.method.params.for.*.method", methodParams.getXmlElementName()));
    }
  }
}
