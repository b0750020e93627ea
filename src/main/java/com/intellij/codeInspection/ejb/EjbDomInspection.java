/*
 * Inspection over ejb-jar DOM models that runs an EJB-specific highlighting visitor on each
 * element and uses the generic DOM checks of BasicDomElementsInspection only as a fallback when
 * that visitor reported nothing for the element.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbDomInspection extends BasicDomElementsInspection<EjbJar> {

  @Override
  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    // Comparing the holder's problem count before and after the visitor shows whether it reported
    // anything; the inherited checks run only when the count is unchanged, so an element gets
    // EJB-specific problems or generic ones, never both.
    final int oldSize = holder.getSize();
    element.accept(new EjbJarHighlightingVisitor(holder));
    if (oldSize == holder.getSize()) {
      super.checkDomElement(element, holder, helper);
    }
  }

  public EjbDomInspection() {
    // EjbJar is passed to the base inspection as the DOM root type.
    super(EjbJar.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.ejb.xml.display.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // A fixed identifier, unlike the localized display name.
    return "EjbDomInspection";
  }
}
