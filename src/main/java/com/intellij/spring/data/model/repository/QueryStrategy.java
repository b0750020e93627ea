/*
 * Lists the query strategies an XML attribute may take, and getValue gives the exact attribute
 * text for each constant.
 */
package com.intellij.spring.data.model.repository;

import com.intellij.util.xml.NamedEnum;

public enum QueryStrategy implements NamedEnum {

  CREATE("create"),
  CREATE_IF_NOT_FOUND("create-if-not-found"),
  USE_DECLARED_QUERY("use-declared-query");

  private final String value;

  QueryStrategy(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
