package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbType;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Edits an EJB name as code-style prefix + raw name + suffix; the prefix and suffix are those of
 * the bean's kind (session, entity, message-driven). The name given at construction is the "old" one.
 */
public abstract class EjbPrefixNameSuffixPanel extends PrefixNameSuffixPanel {
  private final Module myModule;
  private final EjbType myEjbType;
  private final String myOldFullName;
  private final String myOldRawName;

  public EjbPrefixNameSuffixPanel(Module module, EjbType ejbType, String ejbName) {
    super("&EJB Name:", module.getProject());
    myModule = module;
    myEjbType = ejbType;
    myOldFullName = ejbName;
    // This must run before getRawName, which splits the raw part off the full name now shown.
    setFullNameAndUpdate(ejbName);
    myOldRawName = getRawName();
  }

  /** Hook for dialogs that keep another field in step with the name. */
  public void beforeNameChange() {
  }

  @NotNull
  protected String correctRawName(String rawName) {
    // A null raw name counts as empty; surrounding spaces are dropped.
    return rawName == null ? "" : rawName.trim();
  }

  protected Collection getExistingElements() {
    return EjbCommonModelUtil.getAllEjbs(myModule.getProject(), myModule, null);
  }

  protected String getPrefix(JavaeeCodeStyleSettings settings) {
    if (myEjbType == EjbType.Entity) return settings.ENTITY_EJB_NAME_PREFIX;
    if (myEjbType == EjbType.Message) return settings.MESSAGE_EJB_NAME_PREFIX;
    // Any kind other than entity or message-driven uses the session settings.
    return settings.SESSION_EJB_NAME_PREFIX;
  }

  protected String getSuffix(JavaeeCodeStyleSettings settings) {
    if (myEjbType == EjbType.Entity) return settings.ENTITY_EJB_NAME_SUFFIX;
    if (myEjbType == EjbType.Message) return settings.MESSAGE_EJB_NAME_SUFFIX;
    return settings.SESSION_EJB_NAME_SUFFIX;
  }

  /** The full name without the prefix and suffix currently shown. */
  public String getRawName() {
    final String full = getFullName();
    // Cuts by length only, so the full name is taken to start with the prefix and end with the
    // suffix. With prefix "My" and suffix "Bean", "MyOrderBean" gives "Order".
    return full.substring(getPrefix().length(), full.length() - getSuffix().length());
  }

  public String getOldRawName() {
    return myOldRawName;
  }

  /** True unless another bean of the module already has the full name (the bean's own old name is allowed). */
  public boolean isUnique() {
    final String fullName = getFullName();
    // Keeping the bean's own old name counts as unique. The comparison is exact and
    // case-sensitive.
    if (fullName.equals(myOldFullName)) return true;
    for (Object o : getExistingElements()) {
      // Existing elements that are not enterprise beans are skipped.
      if (o instanceof EnterpriseBean && fullName.equals(((EnterpriseBean)o).getEjbName().getValue())) return false;
    }
    return true;
  }
}
