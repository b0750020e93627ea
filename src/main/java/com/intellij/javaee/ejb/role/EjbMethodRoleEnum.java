/*
 * Each declaration kind is paired with an implementation kind of the same name. Post create and
 * select methods have implementation kinds only.
 */
package com.intellij.javaee.ejb.role;

/**
 * The parts a method can play in an enterprise bean: a declaration in one of its interfaces or an implementation in the bean class.
 */
public enum EjbMethodRoleEnum {
  /**
   * The flag decides which class suggestMethodRole builds: true gives a declaration role that
   * looks up implementations, false gives an implementation role that looks up declarations.
   */
  EJB_METHOD_ROLE_CREATE_DECL("Create Method", true),
  EJB_METHOD_ROLE_CREATE_IMPL("Create Method Implementation", false),
  EJB_METHOD_ROLE_POST_CREATE_IMPL("Post Create Method", false),
  EJB_METHOD_ROLE_FINDER_DECL("Finder Method", true),
  EJB_METHOD_ROLE_FINDER_IMPL("Finder Method Implementation", false),
  EJB_METHOD_ROLE_HOME_METHOD_DECL("Home Method", true),
  EJB_METHOD_ROLE_HOME_METHOD_IMPL("Home Method Implementation", false),
  EJB_METHOD_ROLE_BUSINESS_METHOD_DECL("Business Method", true),
  EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL("Business Method Implementation", false),
  EJB_METHOD_ROLE_CMP_GETTER_DECL("CMP Field Getter", true),
  EJB_METHOD_ROLE_CMP_GETTER_IMPL("CMP Field Getter Implementation", false),
  EJB_METHOD_ROLE_CMP_SETTER_DECL("CMP Field Setter", true),
  EJB_METHOD_ROLE_CMP_SETTER_IMPL("CMP Field Setter Implementation", false),
  EJB_METHOD_ROLE_CMR_GETTER_DECL("CMR Field Getter", true),
  EJB_METHOD_ROLE_CMR_GETTER_IMPL("CMR Field Getter Implementation", false),
  EJB_METHOD_ROLE_CMR_SETTER_DECL("CMR Field Setter", true),
  EJB_METHOD_ROLE_CMR_SETTER_IMPL("CMR Field Setter Implementation", false),
  /**
   * A select method implements no declaration, so getDeclarationName maps it to null.
   */
  EJB_METHOD_ROLE_SELECTOR_IMPL("Select Method", false);

  private final String myTitle;
  private final boolean myDeclaration;

  EjbMethodRoleEnum(String title, boolean declaration) {
    myTitle = title;
    myDeclaration = declaration;
  }

  public String getTitle() {
    return myTitle;
  }

  public boolean isDeclaration() {
    return myDeclaration;
  }
}
