/*
 * Checks how a query method name is split into a tree of nodes. RootNode puts the method-type
 * prefix first, then alternates property nodes with And/Or delimiters, and ends with an OrderBy
 * leaf followed by sort properties; QueryTree does the same from a whole method name. Each
 * property node splits a trailing keyword off the property name, which is decapitalized, and that
 * keyword fixes the parameter type and its argument count.
 */
package com.intellij.spring.data.util;

import com.intellij.spring.data.util.nodes.OrderByNode;
import com.intellij.spring.data.util.nodes.PropertyNode;
import com.intellij.spring.data.util.nodes.PropertyParametersType;
import com.intellij.spring.data.util.nodes.QueryNode;
import com.intellij.spring.data.util.nodes.RootNode;
import com.intellij.spring.data.util.nodes.SelectPropertyNode;
import com.intellij.spring.data.util.nodes.SimpleLeaf;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Parsing of a query method name (after its "findBy" prefix) into leaves.
 */
class QueryNodesTest {

  /**
   * Depth-first, so leaves come back in source order; a childless node, the root included, is its
   * own single leaf.
   */
  private static List<QueryNode> leaves(QueryNode node) {
    final List<QueryNode> result = new ArrayList<QueryNode>();
    if (node.getChildren().isEmpty()) {
      result.add(node);
    }
    else {
      for (QueryNode child : node.getChildren()) result.addAll(leaves(child));
    }
    return result;
  }

  private static String joined(List<QueryNode> leaves) {
    final StringBuilder sb = new StringBuilder();
    for (QueryNode leaf : leaves) sb.append(leaf.getExpression());
    return sb.toString();
  }

  @Test
  void splitsCriteriaKeywordsAndSortClause() {
    final List<QueryNode> leaves = leaves(new RootNode("NameAndAgeGreaterThanOrOriginOrderByNameDesc", "findBy"));
    // Joining the leaves gives back the prefix plus the name, so the split loses and repeats no
    // character.
    assertEquals("findByNameAndAgeGreaterThanOrOriginOrderByNameDesc", joined(leaves));
    final List<String> kinds = new ArrayList<String>();
    for (QueryNode leaf : leaves) kinds.add(leaf.getClass().getSimpleName() + ":" + leaf.getExpression());
    assertEquals(List.of("SimpleLeaf:findBy", "SelectPropertyNode:Name", "SimpleLeaf:And", "SelectPropertyNode:AgeGreaterThan",
                         "SimpleLeaf:Or", "SelectPropertyNode:Origin", "SimpleLeaf:OrderBy", "OrderByNode:NameDesc"), kinds);

    // Leaf 3 is AgeGreaterThan: the keyword GreaterThan is split off, leaving the property age.
    final SelectPropertyNode age = (SelectPropertyNode)leaves.get(3);
    assertEquals("age", age.getPropertyName());
    assertEquals("GreaterThan", age.getKeyword());
    assertEquals(PropertyParametersType.GREATER_THAN, age.getType());
    final OrderByNode sort = (OrderByNode)leaves.get(7);
    assertEquals("name", sort.getPropertyName());
    assertEquals("Desc", sort.getKeyword());
  }

  @Test
  void longestKeywordWinsAndArgumentCountFollowsIt() {
    // The longest keyword ending the name is taken, IsNotNull here, so the property is email and
    // no argument is expected.
    final SelectPropertyNode notNull = new SelectPropertyNode("EmailIsNotNull");
    assertEquals("email", notNull.getPropertyName());
    assertEquals(PropertyParametersType.IS_NOT_NULL, notNull.getType());
    assertEquals(0, notNull.getType().getArgumentsNumber());

    final SelectPropertyNode between = new SelectPropertyNode("AgeBetween");
    assertEquals(2, between.getType().getArgumentsNumber());
    // IdNotIn gives NOT_IN rather than the shorter In keyword with a property idNot.
    assertEquals(PropertyParametersType.NOT_IN, new SelectPropertyNode("IdNotIn").getType());
  }

  @Test
  void plainPropertyHasDefaultKeyword() {
    final PropertyNode node = new SelectPropertyNode("AddressCity");
    assertTrue(node.isDefaultKeyword());
    assertEquals("addressCity", node.getPropertyName());
    assertEquals(PropertyParametersType.SIMPLE_PROPERTY, ((SelectPropertyNode)node).getType());
    // a keyword alone is taken as the property, never as an empty property with a keyword
    assertEquals("in", new SelectPropertyNode("In").getPropertyName());
  }

  @Test
  void trailingDelimiterLeavesEmptyProperty() {
    // A delimiter at the end still gets a property node after it, with an empty expression: the
    // leaves are findBy, Name, And and the empty one.
    final List<QueryNode> leaves = leaves(new RootNode("NameAnd", "findBy"));
    assertEquals(4, leaves.size());
    assertInstanceOf(SimpleLeaf.class, leaves.get(2));
    assertInstanceOf(SelectPropertyNode.class, leaves.get(3));
    assertEquals("", leaves.get(3).getExpression());
  }

  @Test
  void blankMethodTypeAddsNoLeadingLeaf() {
    // A null method type adds no prefix leaf, leaving just the one property.
    final List<QueryNode> leaves = leaves(new RootNode("Name", null));
    assertEquals(1, leaves.size());
    assertEquals("Name", leaves.get(0).getExpression());
  }

  @Test
  void eachSortPropertyEndsWithItsDirection() {
    // the leaves the inspection checks the properties of
    final List<String> properties = new ArrayList<String>();
    // Sort properties split where a direction ends: NameAsc, then AgeDescriptionDesc, whose inner
    // Desc stays in the property name because only the end counts.
    for (QueryNode leaf : new QueryTree("findByActiveTrueOrderByNameAscAgeDescriptionDesc").toLeavesArray()) {
      if (leaf instanceof PropertyNode) properties.add(((PropertyNode)leaf).getPropertyName() + ":" + ((PropertyNode)leaf).getKeyword());
    }
    assertEquals(List.of("active:True", "name:Asc", "ageDescription:Desc"), properties);
  }
}
