package com.intellij.spring.data.util.nodes;

public interface QueryNode {
}
