/*
 * Inspection that flags security-role names in application, EJB-jar and web-app descriptors. A
 * name is flagged when it contains characters other than Java identifier parts, '.' or '-'. For
 * each SecurityRole element it scans the role-name text and reports one error at the first bad
 * character.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SecurityRoleNameInspection extends BasicDomElementsInspection<JavaeeDomModelElement> {
  /**
   * Tested one character at a time: "admin-role.1" passes, while "admin role" fails at the space.
   */
  private static final ElementPattern ROLE_NAME_PATTERN = StandardPatterns.or(
    StandardPatterns.character().javaIdentifierPart(),
    StandardPatterns.character().oneOf('.','-')
                                                           );

  protected void checkDomElement(final DomElement domElement, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    if (domElement instanceof SecurityRole) {
      final SecurityRole securityRole = (SecurityRole)domElement;
      final GenericDomValue<String> roleName = securityRole.getRoleName();
      final XmlTag tag = roleName.getXmlTag();
      // Roles with no role-name tag are skipped, and the value is read only after this check. An
      // empty value passes, because the loop never runs.
      if (tag == null) {
        return;
      }
      final String value = roleName.getStringValue();
      for (int idx = 0; idx < value.length(); idx++) {
        if (!ROLE_NAME_PATTERN.accepts(value.charAt(idx))) {
          holder.createProblem(roleName,
                               HighlightSeverity.ERROR,
                               J2EEBundle.message("security.role.name.should.accord.to.nmtoken.pattern"));
          // The break limits reporting to one problem per role, however many characters are
          // invalid.
          break;
        }
      }
    }
  }

  public SecurityRoleNameInspection() {
    // The descriptor root types whose files this inspection checks.
    super(JavaeeApplication.class, EjbJar.class, WebApp.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.xml.display.name");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "SecurityRoles";
  }
}
