package com.intellij.javaee.model.common;

public class NewMergedModelUtil {
  public static class MyMergedObject<T> {
  }
}
