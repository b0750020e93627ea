/*
 * Holds the editable state of one row in the change-signature parameter table: name, type text,
 * initializer, default value and optional flag, with the parameter's position in the old signature
 * fixed at construction.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.refactoring.changeSignature.ParameterInfo;

public class JSParameterInfo implements ParameterInfo {
  /**
   * Index in the original signature; createRowItem passes -1 for a newly added row, and
   * OptionalFlagColumn reads that to allow the optional flag.
   */
  private final int myOldIndex;
  private String myName = "";
  private String myTypeText = "";
  private String myDefaultValue = "";
  private String myInitializer = "";
  private boolean myIsOptional;

  public JSParameterInfo(String name, String type, String initializer, String defaultValue, int oldIndex, boolean optional) {
    this(name, type, initializer, defaultValue, oldIndex);
    myIsOptional = optional;
  }

  /**
   * Fields take the arguments as given, so a null replaces the empty-string defaults; myIsOptional
   * stays false.
   */
  public JSParameterInfo(String name, String type, final String initializer, String defaultValue, int oldIndex) {
    myName = name;
    myInitializer = initializer;
    myOldIndex = oldIndex;
    myTypeText = type;
    myDefaultValue = defaultValue;
  }

  public String getName() {
    return myName;
  }

  public int getOldIndex() {
    return myOldIndex;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    myDefaultValue = defaultValue;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getTypeText() {
    return myTypeText;
  }

  public void setTypeText(String type) {
    myTypeText = type;
  }

  /**
   * Always false, and setUseAnySingleVariable throws, so this option is not supported for these
   * parameters.
   */
  public boolean isUseAnySingleVariable() {
    return false;  
  }

  public void setUseAnySingleVariable(boolean use) {
    throw new UnsupportedOperationException();
  }

  public String getInitializer() {
    return myInitializer;
  }

  public void setInitializer(final String initializer) {
    myInitializer = initializer;
  }

  public boolean isOptional() {
    return myIsOptional;
  }

  public void setOptional(boolean isOptional) {
    myIsOptional = isOptional;
  }
}
