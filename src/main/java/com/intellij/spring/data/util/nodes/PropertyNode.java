package com.intellij.spring.data.util.nodes;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A leaf naming an entity property, optionally followed by one of its keywords:
 * "AgeGreaterThan" has property "age" and keyword "GreaterThan".
 */
public abstract class PropertyNode extends QueryNode
{
   private final String myPropertyName;
   private final String myKeyword;

   /**
    * Calls the overridable getPropertyKeywords during construction. Subclasses must therefore
    * return keywords that do not depend on their own instance fields.
    */
   protected PropertyNode(@NotNull String expression)
   {
      super(expression);
      // the longest keyword ending the expression wins ("NotNull" over "Null"); the property must stay non-empty
      String keyword = "";
      for (String candidate : getPropertyKeywords())
      {
         // Among candidates of equal length, the first in set order wins because the comparison is
         // strict.
         if (expression.endsWith(candidate) && expression.length() > candidate.length() && candidate.length() > keyword.length())
         {
            keyword = candidate;
         }
      }
      myKeyword = keyword;
      // E.g. "AgeGreaterThan" minus "GreaterThan" gives "Age", decapitalized to "age". Without a
      // keyword the whole expression is the property.
      myPropertyName = StringUtil.decapitalize(expression.substring(0, expression.length() - keyword.length()));
   }

   /**
    * @return all keywords that may follow a property in this kind of node.
    */
   @NotNull
   public abstract Set<String> getPropertyKeywords();

   @NotNull
   public String getPropertyName()
   {
      return myPropertyName;
   }

   /**
    * @return the keyword ending the expression, "" when there is none.
    */
   @NotNull
   public String getKeyword()
   {
      return myKeyword;
   }

   public boolean isDefaultKeyword()
   {
      // True when no keyword matched.
      return myKeyword.length() == 0;
   }
}
