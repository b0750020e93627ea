/*
 * Checks each class against every annotation in REQUIRED_SUPER_CLASSES and reports, on the
 * annotation itself, each pair the class fails to inherit.
 */
package com.intellij.jsf.highlighting.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class annotated as a JSF artifact must extend or implement the type JSF runs it as: a
 * @FacesValidator a Validator, a @FacesConverter a Converter, a @FacesComponent a UIComponent,
 * a @FacesRenderer a Renderer.
 */
public class JsfJamExtendsClassInconsistencyInspection extends BaseJavaLocalInspectionTool {
  /**
   * Maps an annotation's qualified name to the type the annotated class must inherit; the linked
   * map keeps insertion order, so problems are reported in this order.
   */
  static final Map<String, String> REQUIRED_SUPER_CLASSES = new LinkedHashMap<String, String>();

  static {
    REQUIRED_SUPER_CLASSES.put("javax.faces.validator.FacesValidator", "javax.faces.validator.Validator");
    REQUIRED_SUPER_CLASSES.put("javax.faces.convert.FacesConverter", "javax.faces.convert.Converter");
    REQUIRED_SUPER_CLASSES.put("javax.faces.component.FacesComponent", "javax.faces.component.UIComponent");
    REQUIRED_SUPER_CLASSES.put("javax.faces.render.FacesRenderer", "javax.faces.render.Renderer");
  }

  public String getDisplayName() {
    return "JSF annotated class does not extend the required class";
  }

  public String getGroupDisplayName() {
    return "JSF";
  }

  public String getShortName() {
    return "JsfJamExtendsClassInconsistency";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  public ProblemDescriptor[] checkClass(PsiClass aClass, InspectionManager manager, boolean isOnTheFly) {
    final List<ProblemDescriptor> problems = new ArrayList<ProblemDescriptor>();
    for (Map.Entry<String, String> entry : REQUIRED_SUPER_CLASSES.entrySet()) {
      final PsiAnnotation annotation = AnnotationUtil.findAnnotation(aClass, entry.getKey());
      // A class carrying two of these annotations is checked against each one, so it can get two
      // problems.
      if (annotation != null && !InheritanceUtil.isInheritor(aClass, entry.getValue())) {
        problems.add(manager.createProblemDescriptor(annotation, getMessage(entry.getValue()), null,
                                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly));
      }
    }
    // Returns null rather than an empty array when the class passes every check.
    return problems.isEmpty() ? null : problems.toArray(new ProblemDescriptor[problems.size()]);
  }

  /**
   * Names the type by its qualified name, for example "Class must extend
   * javax.faces.convert.Converter".
   */
  static String getMessage(String superClass) {
    return "Class must extend " + superClass;
  }
}
