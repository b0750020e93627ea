package com.intellij.dsm.model;

public interface DsmTreeStructure<T> {
  public interface TreeNode<T> {
  }
}
