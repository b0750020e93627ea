package com.intellij.spring.data.util.nodes;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A part of a query method name; the leaves of a tree concatenate back to the name.
 */
public abstract class QueryNode
{
   /**
    * Fixed at construction.
    */
   private final String myExpression;

   protected QueryNode(@NotNull String expression)
   {
      myExpression = expression;
   }

   @NotNull
   public String getExpression()
   {
      return myExpression;
   }

   @NotNull
   public Set<? extends QueryNode> getChildren()
   {
      // Leaves have no children; containers override this.
      return Collections.emptySet();
   }
}
