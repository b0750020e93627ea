package com.intellij.spring.data.util.nodes;

import com.intellij.util.Function;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Splits its expression on a keyword delimiter: the parts become children made by the factory and
 * each delimiter between them becomes a SimpleLeaf, e.g. "NameAndAge" on "And" gives Name, And, Age.
 * A delimiter counts only where an upper-case letter or the end follows, so "Origin" is not split on "Or".
 */
public abstract class ContainerNode extends QueryNode
{
   /**
    * Built on the first call to getChildren and reused afterwards.
    */
   private Set<QueryNode> myChildren;

   protected ContainerNode(@NotNull String expression)
   {
      super(expression);
   }

   protected Function<String, QueryNode> getChildrenFactory()
   {
      return null;
   }

   protected String getChildrenNodesDelimiter()
   {
      return null;
   }

   @NotNull
   @Override
   public Set<? extends QueryNode> getChildren()
   {
      if (myChildren == null)
      {
         final Set<QueryNode> children = new LinkedHashSet<QueryNode>();
         final Function<String, QueryNode> factory = getChildrenFactory();
         final String delimiter = getChildrenNodesDelimiter();
         // If either hook returns null, the node has no children.
         if (factory != null && delimiter != null)
         {
            final String expression = getExpression();
            int start = 0;
            int index = expression.indexOf(delimiter);
            while (index >= 0)
            {
               final int end = index + delimiter.length();
               // A delimiter at the very end still splits and leaves an empty last part: "NameAnd"
               // on "And" gives Name, And and an empty part. A delimiter at the start likewise
               // gives an empty first part.
               if (end == expression.length() || Character.isUpperCase(expression.charAt(end)))
               {
                  children.add(factory.fun(expression.substring(start, index)));
                  children.add(new SimpleLeaf(delimiter));
                  start = end;
               }
               // A rejected match does not move start, so its text stays inside the current part.
               index = expression.indexOf(delimiter, index + 1);
            }
            children.add(factory.fun(expression.substring(start)));
         }
         myChildren = children;
      }
      return myChildren;
   }
}
