/*
 * Runs the standard DOM checks on persistence.xml elements, adding an extends-class check on
 * references in value elements.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;
import com.intellij.util.xml.impl.ExtendsClassChecker;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaDomInspection extends BasicDomElementsInspection<Persistence> {

  public JpaDomInspection() {
    super(Persistence.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.xml.display.name");
  }

  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    // Compares the holder's problem count before and after the standard checks. For example, if
    // the standard checks add one problem, the count grows and the extends-class check is skipped,
    // so an element is never reported by both checks.
    final int oldSize = holder.getSize();
    super.checkDomElement(element, holder, helper);
    if (oldSize == holder.getSize() && element instanceof GenericDomValue) {
      ExtendsClassChecker.checkExtendsClassInReferences((GenericDomValue)element, holder);
    }
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaDomInspection";
  }
}
