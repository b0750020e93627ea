/*
 * Describes a class annotated with @FacesConverter, for both the JAM model and the common
 * converter view. The annotation's value attribute gives the converter id and forClass gives the
 * converted type; both are read from the class that JAM connects through getPsiElement. When the
 * id is blank, the class itself becomes the naming target under its decapitalized name; otherwise
 * the id attribute does. META hands that target to JAM.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.PsiType;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamConverter implements JamElement, JsfCommonConverter {
  /**
   * For each converter JAM creates, the target chosen by getPsiTarget is passed to JAM as its POM
   * target.
   */
  public static final JamClassMeta<JsfJamConverter> META = new JamClassMeta<JsfJamConverter>(JsfJamConverter.class)
      .addPomTargetProducer(new PairConsumer<JsfJamConverter, Consumer<PomTarget>>() {
        public void consume(JsfJamConverter converter, Consumer<PomTarget> consumer) {
          consumer.consume(converter.getPsiTarget());
        }
      }
    );

  private final JamAnnotationMeta myMeta;
  {
    myMeta = new JamAnnotationMeta("javax.faces.convert.FacesConverter");
  }

  /**
   * Reads the annotation's value attribute as a single string, which is the converter id.
   */
  public static final JamStringAttributeMeta.Single<String> CONVERTER_ID_META = JamAttributeMeta.singleString("value");

  /**
   * Reads the forClass attribute as a single class reference.
   */
  public static final JamClassAttributeMeta.Single FOR_CLASS_META = JamAttributeMeta.singleClass("forClass");

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @NotNull
  private JamStringAttributeElement<String> getConverterIdAttributeElement() {
    return myMeta.getAttribute(getPsiElement(), CONVERTER_ID_META);
  }

  @NotNull
  private JamClassAttributeElement getForClassAttributeElement() {
    return myMeta.getAttribute(getPsiElement(), FOR_CLASS_META);
  }

  @Nullable
  public PsiAnnotation getAnnotation(){
    return myMeta.getAnnotation(getPsiElement());
  }

  public String getConverterId() {
    return getConverterIdAttributeElement().getValue();
  }

  public PsiType getForClass() {
    PsiClass psiClass = getForClassAttributeElement().getValue();
    // A missing or unresolved forClass gives a null type; otherwise the class becomes a class
    // type.
    return psiClass == null ? null : JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
  }

  public PsiTarget getPsiTarget() {
    JamStringAttributeElement<String> namedAttributeValue = getConverterIdAttributeElement();
    // A blank or whitespace-only id falls back to an alias of the class; any other id makes the
    // attribute value itself the target.
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())){
      return getAliasingPsiTarget();
    }
    return new JamPomTarget(this, namedAttributeValue);
  }

  private PsiTarget getAliasingPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      public String getNameAlias(@Nullable String delegatePsiTargetName) {
        // The alias is the decapitalized class name, so class MyConverter is known as myConverter.
        return StringUtil.decapitalize(delegatePsiTargetName);
      }

      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull String newAliasName) {
        // Renaming the alias first renames the class to the capitalized form, so myConv makes the
        // class MyConv. Only then is the new alias recorded.
        renameTargets(StringUtil.capitalize(newAliasName));
        return super.setAliasName(newAliasName);
      }
    };
  }

  public PsiElement getIdentifyingElement() {
    JamStringAttributeElement<String> namedAttributeValue = getConverterIdAttributeElement();
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())){
      // With no id, the class's name identifier stands for the converter.
      return (getPsiElement()).getNameIdentifier();
    }
    // Otherwise the POM target on the id attribute is wrapped as a PSI element, the same target
    // getPsiTarget gives.
    return PomService.convertToPsi(new JamPomTarget(this, namedAttributeValue));
  }
}
