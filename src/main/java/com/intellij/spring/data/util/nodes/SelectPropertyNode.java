package com.intellij.spring.data.util.nodes;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A criteria property of a query method, e.g. "AgeBetween" (property "age", type BETWEEN).
 */
public class SelectPropertyNode extends PropertyNode
{
   /**
    * Static, so the set is filled before PropertyNode's constructor calls getPropertyKeywords.
    */
   private static final Set<String> KEYWORDS = new LinkedHashSet<String>();

   static
   {
      for (PropertyParametersType type : PropertyParametersType.values())
      {
         for (String keyword : type.getKeywords())
         {
            KEYWORDS.add(keyword);
         }
      }
   }

   public SelectPropertyNode(@NotNull String expression)
   {
      super(expression);
   }

   @NotNull
   @Override
   public Set<String> getPropertyKeywords()
   {
      return KEYWORDS;
   }

   /**
    * @return the condition of the keyword, SIMPLE_PROPERTY without one.
    */
   @NotNull
   public PropertyParametersType getType()
   {
      // A keyword maps to the first type listing it; with the current keywords each maps to
      // exactly one type.
      for (PropertyParametersType type : PropertyParametersType.values())
      {
         for (String keyword : type.getKeywords())
         {
            if (keyword.equals(getKeyword())) return type;
         }
      }
      // An expression without a keyword, e.g. "Name", is SIMPLE_PROPERTY.
      return PropertyParametersType.SIMPLE_PROPERTY;
   }
}
