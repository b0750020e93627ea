/*
 * Supplies ContainerNode with the "And" delimiter and a factory that makes a SelectPropertyNode
 * for each part.
 */
package com.intellij.spring.data.util.nodes;

import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public class OrNode extends ContainerNode
{
   public OrNode(@NotNull String expression)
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
            return new SelectPropertyNode(expression);
         }
      };
   }

   @Override
   protected String getChildrenNodesDelimiter()
   {
      // OrSetNode splits on Or first, so each OrNode holds only And-joined properties.
      return "And";
   }
}
