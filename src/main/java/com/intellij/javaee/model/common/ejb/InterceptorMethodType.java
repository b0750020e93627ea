package com.intellij.javaee.model.common.ejb;

import org.jetbrains.annotations.Nullable;

/**
 * Kinds of interceptor and life-cycle callback methods: the annotation marking them and, for the
 * callbacks, the method name an EJB 2.x style bean uses for them.
 */
public enum InterceptorMethodType {
  /**
   * The two around-kinds have no EJB 2.x method name, so getMethodStandardName is null for them.
   */
  AROUND_INVOKE("javax.interceptor.AroundInvoke", "AroundInvoke", null),
  AROUND_TIMEOUT("javax.interceptor.AroundTimeout", "AroundTimeout", null),
  /**
   * For example, an EJB 2.x style bean's ejbCreate plays the PostConstruct role.
   */
  POST_CONSTRUCT("javax.annotation.PostConstruct", "PostConstruct", "ejbCreate"),
  PRE_DESTROY("javax.annotation.PreDestroy", "PreDestroy", "ejbRemove"),
  POST_ACTIVATE("javax.ejb.PostActivate", "PostActivate", "ejbActivate"),
  PRE_PASSIVATE("javax.ejb.PrePassivate", "PrePassivate", "ejbPassivate");

  private final String myMethodAnnotation;
  /**
   * The simple annotation name, the last part of the qualified annotation name.
   */
  private final String myTypeName;
  private final String myMethodStandardName;

  InterceptorMethodType(String methodAnnotation, String typeName, @Nullable String methodStandardName) {
    myMethodAnnotation = methodAnnotation;
    myTypeName = typeName;
    myMethodStandardName = methodStandardName;
  }

  public String getMethodAnnotation() {
    return myMethodAnnotation;
  }

  public String getTypeName() {
    return myTypeName;
  }

  @Nullable
  public String getMethodStandardName() {
    return myMethodStandardName;
  }
}
