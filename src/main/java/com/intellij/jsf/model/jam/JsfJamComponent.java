/*
 * Describes a class annotated with @FacesComponent as a JAM element. JAM supplies the class and
 * its validity through the abstract annotated methods, and getAnnotation looks up the
 * FacesComponent annotation on that class.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamComponent implements JamElement {

  public static final JamClassMeta<JsfJamComponent> META = new JamClassMeta<JsfJamComponent>(JsfJamComponent.class);

  private final JamAnnotationMeta myMeta;

  {
      // Each instance builds its own annotation meta, keyed by the FacesComponent annotation name.
      myMeta = new JamAnnotationMeta("javax.faces.component.FacesComponent");
  }

  public JsfJamComponent(){
      super();
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation(){
      // Null when the connected class does not carry the annotation.
      return myMeta.getAnnotation( getPsiElement() );
  }
}
