package com.intellij.javaee.ejb.role;

/**
 * The parts a class can play in an enterprise bean.
 */
public enum EjbClassRoleEnum {
  /**
   * The arguments are the title, whether the role is an interface of the bean, and whether it is
   * remote. The bean class, primary key and interceptor are the only non-interface roles.
   */
  EJB_CLASS_ROLE_EJB_CLASS("EJB Class", false, false),
  EJB_CLASS_ROLE_HOME_INTERFACE("Home Interface", true, true),
  EJB_CLASS_ROLE_REMOTE_INTERFACE("Remote Interface", true, true),
  /**
   * Local and local business interfaces are never remote; the service endpoint interface counts as
   * remote.
   */
  EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE("Local Home Interface", true, false),
  EJB_CLASS_ROLE_LOCAL_INTERFACE("Local Interface", true, false),
  EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE("Business Remote Interface", true, true),
  EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE("Business Local Interface", true, false),
  EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE("Service Endpoint Interface", true, true),
  EJB_CLASS_ROLE_PRIMARY_KEY_CLASS("Primary Key Class", false, false),
  EJB_CLASS_ROLE_INTERCEPTOR_CLASS("Interceptor Class", false, false);

  private final String myTitle;
  private final boolean myInterface;
  private final boolean myRemote;

  EjbClassRoleEnum(String title, boolean anInterface, boolean remote) {
    myTitle = title;
    myInterface = anInterface;
    myRemote = remote;
  }

  public String getTitle() {
    return myTitle;
  }

  /**
   * An interface of the bean, declaring methods the bean class implements.
   */
  public boolean isInterface() {
    return myInterface;
  }

  /**
   * Called over RMI, so the types passed must be RMI compatible.
   */
  public boolean isRemote() {
    return myRemote;
  }
}
