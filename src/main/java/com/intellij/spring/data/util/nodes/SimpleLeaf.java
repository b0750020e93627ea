/*
 * Plain QueryNode leaf; RootNode uses it for method types and OrderBy markers.
 */
package com.intellij.spring.data.util.nodes;

import org.jetbrains.annotations.NotNull;

public class SimpleLeaf extends QueryNode
{
   public SimpleLeaf(@NotNull String expression)
   {
      super(expression);
   }
}
