package com.intellij.spring.data.util.nodes;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A sort clause after "OrderBy": a property with an optional direction, e.g. "NameDesc".
 */
public class OrderByNode extends PropertyNode
{
   /**
    * Static, so the set is filled before PropertyNode's constructor calls getPropertyKeywords.
    */
   private static final Set<String> KEYWORDS = new LinkedHashSet<String>();

   static
   {
      KEYWORDS.add("Asc");
      KEYWORDS.add("Desc");
   }

   public OrderByNode(@NotNull String expression)
   {
      super(expression);
   }

   @NotNull
   @Override
   public Set<String> getPropertyKeywords()
   {
      return KEYWORDS;
   }
}
