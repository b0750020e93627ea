package com.intellij.javaee.model.xml.persistence.mapping;


public enum FetchType {
  LAZY, EAGER
}
