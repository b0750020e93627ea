/*
 * Describes a class annotated with @ManagedBean as a JSF managed bean in JAM. Its name comes from
 * the annotation's name attribute, or from the decapitalized class name when that attribute is
 * blank. getPsiTarget exposes the same choice as a POM target, which META hands to JAM. Fields
 * recognized as managed properties are found through a children query registered on META.
 */
package com.intellij.jsf.model.jam;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "Managed Bean")
public abstract class JsfJamManagedBean implements JamElement {

  /**
   * For each bean JAM creates, the target chosen by getPsiTarget is passed to JAM as its POM
   * target.
   */
  public static final JamClassMeta<JsfJamManagedBean> META = new JamClassMeta<JsfJamManagedBean>(JsfJamManagedBean.class)
      .addPomTargetProducer(new PairConsumer<JsfJamManagedBean, Consumer<PomTarget>>() {
        public void consume(JsfJamManagedBean managedBean, Consumer<PomTarget> consumer) {
          consumer.consume(managedBean.getPsiTarget());
        }
      }
    );

  private final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.bean.ManagedBean");

  public static final JamStringAttributeMeta.Single<String> NAME_VALUE_META = JamAttributeMeta.singleString("name");

  /**
   * Finds the bean's fields that JsfJamManagedProperty.META recognizes. The static block below
   * attaches this query to META so JAM knows these children.
   */
  private static final JamChildrenQuery<JsfJamManagedProperty> MANAGED_PROPERTIES_QUERY =
    JamChildrenQuery.annotatedFields(JsfJamManagedProperty.META, JsfJamManagedProperty.class);

  static {
    META.addChildrenQuery(MANAGED_PROPERTIES_QUERY);
  }

  /**
   * The class given at construction. Name lookups read from it, while getManagedProperties and
   * getAnnotation use getPsiElement.
   */
  protected final PsiClass myClass;

  public JsfJamManagedBean(PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  public String getName() {
    String nameValue = getNamedStringAttributeElement().getStringValue();
    // Blank or whitespace-only names fall back to the default, so class UserBean with no name
    // attribute is called userBean.
    return StringUtil.isEmptyOrSpaces(nameValue) ? getDefaultName() : nameValue;
  }

  public List<JsfJamManagedProperty> getManagedProperties() {
    // Searches from a reference to the connected class itself.
    return MANAGED_PROPERTIES_QUERY.findChildren(PsiElementRef.real(getPsiElement()));
  }

  @NotNull
  private JamStringAttributeElement<String> getNamedStringAttributeElement() {
    return myMeta.getAttribute(myClass, NAME_VALUE_META);
  }

  public String getDefaultName() {
    return StringUtil.decapitalize(myClass.getName());
  }

  public PsiNamedElement getIdentifyingPsiElement() {
    // Converts whichever target getPsiTarget picks into PSI; the result is cast to a named
    // element.
    return ((PsiNamedElement)PomService.convertToPsi(getProject(), getPsiTarget()));
  }

  private Project getProject() {
    return myClass.getProject();
  }

  public PsiTarget getPsiTarget() {
    JamStringAttributeElement<String> namedAttributeValue = getNamedStringAttributeElement();
    // The same blank test as getName, so the target always matches the name the bean reports.
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())){
      return getAliasingPsiTarget();
    }
    return new JamPomTarget(this, namedAttributeValue);
  }

  private PsiTarget getAliasingPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      public String getNameAlias(@Nullable String delegatePsiTargetName) {
        return StringUtil.decapitalize(delegatePsiTargetName);
      }

      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull String newAliasName) {
        // Renaming the alias userBean to cartBean renames the class to CartBean before the new
        // alias is stored.
        renameTargets(StringUtil.capitalize(newAliasName));
        return super.setAliasName(newAliasName);
      }
    };
  }


  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation(){
      return myMeta.getAnnotation( getPsiElement() );
  }
  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    // The same lookup as getAnnotation, returned as a PsiElementRef.
    return myMeta.getAnnotationRef( getPsiElement() );
  }

}
