/*
 * Top criteria level: supplies ContainerNode with the "Or" delimiter and a factory that wraps each
 * part in an OrNode.
 */
package com.intellij.spring.data.util.nodes;

import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public class OrSetNode extends ContainerNode
{
   public OrSetNode(@NotNull String expression)
   {
      super(expression);
   }

   @Override
   protected Function<String, QueryNode> getChildrenFactory()
   {
      return new Function<String, QueryNode>()
      {
         @Override
         public QueryNode fun(String expression)
         {
            // Each Or alternative becomes an OrNode, which splits further on And.
            return new OrNode(expression);
         }
      };
   }

   @Override
   protected String getChildrenNodesDelimiter()
   {
      return "Or";
   }
}
