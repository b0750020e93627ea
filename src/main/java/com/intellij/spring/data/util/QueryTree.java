/*
 * Splits a query method name into a prefix and a property expression and builds a RootNode tree
 * from them. The constructor strips the prefix matched by SpringDataUtil.METHOD_TEMPLATE.
 * toLeavesArray walks the tree depth-first and returns the nodes that have no children.
 */
package com.intellij.spring.data.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.data.util.nodes.QueryNode;
import com.intellij.spring.data.util.nodes.RootNode;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the given query method name as a tree of query nodes.
 */
public class QueryTree {

  private String myMethodName;
  private RootNode myRoot;

  /**
   * @param methodName Method name
   */
  public QueryTree(@NotNull String methodName) {
    myMethodName = methodName;

    final String expression = strip(myMethodName);
    // With findByNameAndAge the expression is NameAndAge and the second argument is findBy. With
    // plain findBy the expression is empty, so the whole name is passed. With no matching prefix
    // the expression is the whole name and the second argument is empty.
    myRoot = new RootNode(expression, StringUtil.isEmptyOrSpaces(expression) ? myMethodName :
        myMethodName.substring(0, myMethodName.length() - expression.length()));
  }

  @NotNull
  private String strip(@NotNull String methodName) {
    final Matcher matcher = SpringDataUtil.METHOD_TEMPLATE.matcher(methodName);
    if (matcher.find()) {
      // The pattern is anchored, so the matched text starts at index 0 and its length marks where
      // the expression begins. For example, readUsersByEmail gives Email.
      final String stripped = methodName.substring(matcher.group().length());
      return stripped;
    }
    else {
      return methodName;
    }
  }

  /**
   * @return Method name.
   */
  public String getMethodName() {
    return myMethodName;
  }

  /**
   * @return Root node of the query tree.
   */
  public RootNode getRoot() {
    return myRoot;
  }

  /**
   * @return Query tree leaves as an array.
   */
  public QueryNode[] toLeavesArray() {
    // LinkedHashSet keeps the leaves in traversal order and drops a node that is reached twice.
    final Set<QueryNode> nodes = new LinkedHashSet<QueryNode>();
    collectLeaves(getRoot(), nodes);
    return nodes.toArray(new QueryNode[nodes.size()]);
  }

  private static void collectLeaves(@NotNull final QueryNode node, @NotNull final Set<QueryNode> nodes) {
    final Set<? extends QueryNode> children = node.getChildren();
    if (children.size() == 0) {
      nodes.add(node);
    }
    else {
      for (QueryNode child : children) {
        collectLeaves(child, nodes);
      }
    }
  }
}
