/*
 * Names the three kinds of Enterprise JavaBean and finds the kind of a given bean by its model
 * interface, giving null for a null bean or any other bean.
 */
package com.intellij.javaee;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import org.jetbrains.annotations.Nullable;

public enum EjbType {
  Session,
  Entity,
  Message;

  @Nullable
  public static EjbType getEjbType(@Nullable EnterpriseBean bean) {
    if (bean instanceof SessionBean) return Session;
    if (bean instanceof EntityBean) return Entity;
    if (bean instanceof MessageDrivenBean) return Message;
    return null;
  }
}
