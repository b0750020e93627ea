/*
 * Groups the spellings of each condition, with or without a leading Is, under one constant and its
 * argument count.
 */
package com.intellij.spring.data.util.nodes;

import org.jetbrains.annotations.NotNull;

/**
 * Condition keywords that may end a criteria property, with the number of method arguments each takes.
 */
public enum PropertyParametersType
{
   /**
    * In every constant the first spelling starts with Is.
    */
   SIMPLE_PROPERTY(1, "Is", "Equals"),
   NEGATING_SIMPLE_PROPERTY(1, "IsNot", "Not"),
   /**
    * The only kind taking two arguments.
    */
   BETWEEN(2, "IsBetween", "Between"),
   LESS_THAN(1, "IsLessThan", "LessThan"),
   LESS_THAN_EQUAL(1, "IsLessThanEqual", "LessThanEqual"),
   GREATER_THAN(1, "IsGreaterThan", "GreaterThan"),
   GREATER_THAN_EQUAL(1, "IsGreaterThanEqual", "GreaterThanEqual"),
   BEFORE(1, "IsBefore", "Before"),
   AFTER(1, "IsAfter", "After"),
   /**
    * Null checks, like TRUE and FALSE, take no arguments.
    */
   IS_NULL(0, "IsNull", "Null"),
   /**
    * Spellings nest as suffixes: AgeIsNotNull ends with Null, NotNull and IsNotNull, so only the
    * longest match picks IS_NOT_NULL.
    */
   IS_NOT_NULL(0, "IsNotNull", "NotNull"),
   LIKE(1, "IsLike", "Like"),
   NOT_LIKE(1, "IsNotLike", "NotLike"),
   STARTING_WITH(1, "IsStartingWith", "StartingWith", "StartsWith"),
   ENDING_WITH(1, "IsEndingWith", "EndingWith", "EndsWith"),
   CONTAINING(1, "IsContaining", "Containing", "Contains"),
   IN(1, "IsIn", "In"),
   NOT_IN(1, "IsNotIn", "NotIn"),
   TRUE(0, "IsTrue", "True"),
   FALSE(0, "IsFalse", "False");

   private final int myArgumentsNumber;
   private final String[] myKeywords;

   PropertyParametersType(int argumentsNumber, String... keywords)
   {
      myArgumentsNumber = argumentsNumber;
      myKeywords = keywords;
   }

   public int getArgumentsNumber()
   {
      return myArgumentsNumber;
   }

   @NotNull
   public String[] getKeywords()
   {
      // Returns the constant's own array, not a copy.
      return myKeywords;
   }
}
