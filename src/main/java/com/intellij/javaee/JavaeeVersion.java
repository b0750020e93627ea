/*
 * Java EE platform versions, each giving a short version number and a display title.
 */
package com.intellij.javaee;

public enum JavaeeVersion {
  J2EE_1_4,
  JAVAEE_5,
  JAVAEE_6;

  public String getVersionNumber() {
    switch (this) {
      case J2EE_1_4: return "1.4";
      case JAVAEE_5: return "5";
      case JAVAEE_6: return "6";
    }
    throw new AssertionError();
  }

  public String getVersionTitle() {
    switch (this) {
      case J2EE_1_4: return "J2EE 1.4";
      case JAVAEE_5: return "Java EE 5";
      case JAVAEE_6: return "Java EE 6";
    }
    throw new AssertionError();
  }
}
