package com.intellij.spring.data.util.nodes;

import com.intellij.openapi.util.text.StringUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RootNode extends ContainerNode
{
   /**
    * Insertion order of the children must match their order in the method name.
    */
   private final Set<QueryNode> nodes = new LinkedHashSet<QueryNode>();

   public RootNode(@NotNull String expression, String methodType)
   {
      super(expression);

      // A blank or null method type adds no leading leaf, so children start with the criteria.
      if(!StringUtil.isEmptyOrSpaces(methodType))
      {
         nodes.add(new SimpleLeaf(methodType));
      }

      // the first part holds the criteria, later parts are sort clauses separated by "OrderBy" leaves
      final List<String> orderByParts = StringUtil.split(expression, "OrderBy", true, false);
      for(int i = 0; i < orderByParts.size(); i++)
      {
         final String splitted = orderByParts.get(i);
         if(i == 0)
         {
            nodes.add(new OrSetNode(splitted));
         }
         else
         {
            // each sort property ends with its direction: "NameAscAgeDesc" gives NameAsc and AgeDesc
            for(String sort : splitted.split("(?<=Asc|Desc)(?=\\p{Upper})"))
            {
               nodes.add(new OrderByNode(sort));
            }
         }
         // Separator leaves go only between parts, e.g. three parts give criteria, OrderBy, sort,
         // OrderBy, sort.
         if(i != orderByParts.size() - 1)
         {
            nodes.add(new SimpleLeaf("OrderBy"));
         }
      }
   }

   @NotNull
   @Override
   public Set<? extends QueryNode> getChildren()
   {
      return nodes;
   }
}
