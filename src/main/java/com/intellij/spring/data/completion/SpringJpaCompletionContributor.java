/*
 * Offers basic code completion for identifiers of fields declared inside Spring Data repository
 * classes, building derived-query names such as a find prefix followed by capitalized entity
 * properties. The constructor registers a pattern and a provider; the provider finds the
 * persistent entity of the enclosing class, reads the field's full name and the typed prefix, and
 * hands them to getCompletionVariants. That method splits both strings into QueryTree leaves and
 * decides whether the caret starts a new token or sits inside one. Helpers join the leaves into
 * prefix and suffix text and turn entity attribute names, keywords and operations into lookup
 * elements, all gathered into one set.
 */
package com.intellij.spring.data.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.spring.SpringIcons;
import com.intellij.spring.data.util.QueryTree;
import com.intellij.spring.data.util.SpringDataUtil;
import com.intellij.spring.data.util.nodes.PropertyNode;
import com.intellij.spring.data.util.nodes.QueryNode;
import com.intellij.spring.data.util.nodes.SelectPropertyNode;
import com.intellij.spring.data.util.nodes.SimpleLeaf;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.HashSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringJpaCompletionContributor extends CompletionContributor {

  public SpringJpaCompletionContributor() {
    // Matches only an identifier whose direct parent is a field, so the provider may later cast
    // the position's parent to a member without a type check.
    final PsiJavaElementPattern.Capture<PsiIdentifier> psiElementPattern =
    PsiJavaPatterns.psiElement(PsiIdentifier.class)
                .withParent(PsiField.class)
                .with(new PatternCondition<PsiElement>("SpringDataRepository") {
                  @Override
                  public boolean accepts(@NotNull PsiElement invoker, ProcessingContext context) {
                    // The nearest enclosing class decides the match; an identifier outside any
                    // class yields null and is rejected.
                    final PsiClass aClass = PsiTreeUtil.getParentOfType(invoker, PsiClass.class);
                    return aClass != null && SpringDataUtil.isRepository(aClass);
                  }

                });

    // Registered for BASIC completion only, so other completion types never reach this provider.
    extend(CompletionType.BASIC,
           psiElementPattern, new CompletionProvider<CompletionParameters>() {
          @Override
          protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
            // When the repository class has no resolvable entity, nothing is added and other
            // contributors still run.
            final PersistentEntity persistentEntity = getPersistenceEntity(parameters);
            if (persistentEntity != null) {
              result.addAllElements(getCompletionVariants(persistentEntity, getPsiFieldName(parameters), result.getPrefixMatcher()));
              // Once entity-based variants are added, stopHere keeps later contributors from
              // adding their own items to this list.
              result.stopHere();
            }
          }
        }
    );
  }

  @Nullable
  private PersistentEntity getPersistenceEntity(@NotNull final CompletionParameters parameters) {
    // The entity comes from the class around the caret; a null class is passed through to
    // SpringDataUtil as is.
    return SpringDataUtil.getPersistenceEntity(PsiTreeUtil.getParentOfType(parameters.getPosition(), PsiClass.class));
  }

  @Nullable
  private String getPsiFieldName(@NotNull final CompletionParameters parameters) {
    PsiElement position = parameters.getPosition();
    // Completion runs on a copy of the file, so the copy's member is mapped back to its original
    // to read the name the user already has.
    final PsiMember field = PsiUtilBase.getOriginalElement((PsiMember)position.getParent(), PsiMember.class);
    if (field != null) {
      return field.getName();
    }
    return null;
  }

  @NotNull
  private static Set<LookupElement> getCompletionVariants(@NotNull final PersistentEntity entity, @Nullable final String fieldName, @NotNull final PrefixMatcher prefixMatcher) {
    // Without a field name there is nothing to split into tokens, so no variants are offered.
    if (null == fieldName) return Collections.emptySet();
    final Set<LookupElement> result = new HashSet<LookupElement>();

    final String prefix = prefixMatcher.getPrefix();
    // A blank prefix means nothing is typed yet, so whole method starts such as findBy and
    // findByName are offered instead of token-level variants.
    if (StringUtil.isEmptyOrSpaces(prefix)) {
      addSimpleCompletionVariants(result, entity);
    }
    else {
      // The full field name and the typed prefix are parsed the same way so that their leaves line
      // up index by index.
      final QueryTree fieldTree = new QueryTree(fieldName);
      final QueryTree filterTree = new QueryTree(prefix);

      final QueryNode[] fields = fieldTree.toLeavesArray();
      final QueryNode[] filters = filterTree.toLeavesArray();
      // lastEl is the index of the token the caret is in, and the same index is used to read the
      // field's leaves.
      final int lastEl = filters.length - 1;

      // Equal expressions at that index mean the typed token is already complete, so the next
      // token is completed rather than the current one.
      boolean newTokenCompletion = fields[lastEl].getExpression().equals(filters[lastEl].getExpression());

      // For leaves A, B, C and lastEl 1 the prefix is A and the suffix is C, so text around the
      // edited token is kept in each suggestion.
      String prefixExpression = getPrefixExpression(fields, lastEl);
      String suffixExpression = getSuffixExpression(fields, lastEl);

      if (newTokenCompletion) {
        // A finished plain leaf followed by another leaf shifts completion to that next leaf, with
        // prefix and suffix recomputed around it.
        if (fields[lastEl] instanceof SimpleLeaf && lastEl + 1 < fields.length) {
          completeTokenVariants(result,
                                fields[lastEl + 1],
                                getPrefixExpression(fields, lastEl + 1), getSuffixExpression(fields, lastEl + 1),
                                entity);
        }
        else {
          completeNewTokenVariants(result, fields[lastEl], prefixExpression + fields[lastEl].getExpression(), suffixExpression, entity);
        }
      }
      else {
        // The caret is inside an unfinished token, so that token's own alternatives are offered
        // between the unchanged prefix and suffix.
        completeTokenVariants(result, fields[lastEl], prefixExpression, suffixExpression, entity);
      }
    }

    return result;
  }

  private static void completeNewTokenVariants(@NotNull final Set<LookupElement> result, @NotNull final QueryNode lastNode, @NotNull final String prefixExpression, @NotNull final String suffixExpression, @NotNull final PersistentEntity entity) {
    // The prefix passed in already ends with the finished token, so each variant is appended after
    // it.
    if (lastNode instanceof SimpleLeaf) {
      // it is expected next entity property
      addSimpleCompletionVariants(result, prefixExpression, suffixExpression, getProperties(entity));
    }
    else if (lastNode instanceof PropertyNode) {
      //f1 Or f2
      if (StringUtil.isEmptyOrSpaces(lastNode.getExpression())) {  // case with keyword at the end, e.g. _f1And|
        addSimpleCompletionVariants(result, prefixExpression, suffixExpression, getProperties(entity));
      }
      else {
        PropertyNode n = (PropertyNode) lastNode;
        // Only a default-keyword node gets its keywords offered; other property nodes skip
        // straight to nested properties.
        if (n.isDefaultKeyword()) {
          addSimpleCompletionVariants(result, prefixExpression, suffixExpression, n.getPropertyKeywords());
        }

        addChildrenPropertyVariants(result, prefixExpression, suffixExpression, entity, n);

        // Operations are offered only at the very end of the name and only after a select
        // property, since nothing may follow them here.
        if (suffixExpression.length() == 0 && lastNode instanceof SelectPropertyNode) {
          addSimpleCompletionVariants(result, prefixExpression, suffixExpression, getOperations());
        }
      }
    }
  }

  private static void addChildrenPropertyVariants(@NotNull Set<LookupElement> result, @NotNull final String prefixExpression, @NotNull final String suffixExpression, @NotNull final PersistentEntity entity, PropertyNode n) {
    // Nested properties exist only when the property's type resolves to a class that is itself a
    // mapped entity; other types add nothing.
    PsiType psiType = SpringDataUtil.resolveJpaProperty(n.getPropertyName(), entity.getClazz().getValue());
    if (psiType instanceof PsiClassType) {
      PsiClass refClass = ((PsiClassType) psiType).resolve();
      final PersistentEntity propertyEntity = SpringDataUtil.getMappedPersistenceEntity(refClass);
      if (propertyEntity != null) {
        List<? extends PersistentAttribute> fields = propertyEntity.getObjectModelHelper().getAttributes();
        for (PersistentAttribute field : fields) {
          String fieldName = field.getName().getStringValue();
          if (fieldName != null) {
            final String capitalize = StringUtil.capitalize(fieldName);
            // The node's keyword is kept in the suffix so that a nested property is placed before
            // it and the rest of the name survives.
            addSimpleCompletionVariants(result, prefixExpression, n.getKeyword() + suffixExpression,
                    Collections.singleton(capitalize));
            // Each nested attribute is also offered with a leading underscore, giving two
            // spellings per attribute.
            addSimpleCompletionVariants(result, prefixExpression, n.getKeyword() + suffixExpression,
                    Collections.singleton("_" + capitalize));

          }
        }
      }
    }
  }

  private static void completeTokenVariants(@NotNull Set<LookupElement> result, @NotNull QueryNode lastNode, @NotNull String prefixExpression, @NotNull String suffixExpression, @NotNull PersistentEntity entity) {
    // Only property nodes are completed; any other node type adds nothing.
    if (lastNode instanceof PropertyNode) {
      //complete keyword, e.g. f1And|
      Set<String> properties = getProperties(entity);
      addSimpleCompletionVariants(result, prefixExpression, suffixExpression, properties);
      // With text after the caret, each property is offered both with that text kept and with it
      // dropped.
      if (StringUtil.isNotEmpty(suffixExpression)) {
        // also offer the variants without the trailing expression
        addSimpleCompletionVariants(result, prefixExpression, "", properties);
      }

      // For every property, the last node's keywords are offered right after it, e.g. a property
      // age followed by a keyword.
      for (String propertyName : properties) {
        Set<String> keywords = ((PropertyNode)lastNode).getPropertyKeywords();
        addSimpleCompletionVariants(result, prefixExpression + StringUtil.capitalize(propertyName), suffixExpression, keywords);
        if (StringUtil.isNotEmpty(suffixExpression)) {
          addSimpleCompletionVariants(result, prefixExpression + StringUtil.capitalize(propertyName), "", keywords);
        }
      }
      // Nested attributes of the property being edited are offered after that property's
      // capitalized name.
      addChildrenPropertyVariants(result, prefixExpression + StringUtil.capitalize(((PropertyNode) lastNode).getPropertyName()), suffixExpression, entity, (PropertyNode) lastNode);
    }
  }

  /**
   * Joins the expressions of all leaves before lastEl; if lastEl is past the end of the array, an
   * empty string is returned.
   */
  private static String getPrefixExpression(QueryNode[] fields, int lastEl) {
    StringBuffer buf = new StringBuffer();
    if (lastEl < fields.length) {
      for (int i = 0; i < lastEl; i++) {
        buf.append(fields[i].getExpression());
      }
    }
    return buf.toString();
  }

  /**
   * Joins the expressions of all leaves after lastEl; an index at or beyond the last leaf gives an
   * empty string.
   */
  private static String getSuffixExpression(QueryNode[] fields, int lastEl) {
    StringBuffer buf = new StringBuffer();
    for (int i = lastEl + 1; i < fields.length; i++) {
      buf.append(fields[i].getExpression());
    }
    return buf.toString();
  }

  /**
   * Every candidate string is capitalized before it is joined between prefix and suffix, so
   * lowercase attribute names fit camel-case method names.
   */
  private static void addSimpleCompletionVariants(@NotNull final Set<LookupElement> result, @NotNull final String prefixExpression, @NotNull final String suffixExpression, @NotNull Set<String> entity) {
    for (String s : entity) {
      result.add(createLookupElement(prefixExpression, StringUtil.capitalize(s), suffixExpression));
      if (!StringUtil.isEmptyOrSpaces(suffixExpression)) {
        result.add(createLookupElement(prefixExpression, StringUtil.capitalize(s), suffixExpression));
      }
    }
  }

  private static LookupElementBuilder createLookupElement(@NotNull final String prefixExpression, @NotNull final String s, @NotNull final String suffixExpression) {
    // The inserted text is the whole method name, while the list shows only prefix and candidate
    // and puts the suffix in grey tail text.
    String value = prefixExpression + s + suffixExpression;
    // An empty suffix shows three dots as the tail, hinting that the name may go on.
    return LookupElementBuilder.create(value).setPresentableText(prefixExpression + s).setBold()
      .setTailText(StringUtil.isEmptyOrSpaces(suffixExpression) ? "..." : suffixExpression, true).setIcon(SpringIcons.SPRING_ICON)
      .setInsertHandler(new InsertHandler<LookupElement>() {
          @Override
          public void handleInsert(InsertionContext context, LookupElement item) {
            // After an item is inserted the popup is scheduled again, so the next token of the
            // name can be picked at once.
            AutoPopupController.getInstance(context.getProject()).scheduleAutoPopup(context.getEditor(), null);
          }
        });
  }

  /**
   * With an entity property name, each method prefix yields both the bare prefix and, for example,
   * findByName.
   */
  private static void addSimpleCompletionVariants(@NotNull final Set<LookupElement> result, @NotNull final PersistentEntity entity) {
    Set<String> properties = getProperties(entity);
    Set<String> methodPrefixes = getMethodPrefixes();

    for (String methodPrefix : methodPrefixes) {
      result.add(createLookupElement("", methodPrefix, ""));
      for (String propertyName : properties) {
        result.add(createLookupElement(methodPrefix, StringUtil.capitalize(propertyName), ""));
      }
    }
  }

  /**
   * Returns a fresh set on every call, so callers may change it without affecting later calls.
   */
  private static Set<String> getMethodPrefixes() {
    final Set<String> methodPrefixes = new HashSet<String>();
    methodPrefixes.add("findBy");
    methodPrefixes.add("findDistinctBy");
    methodPrefixes.add("getBy");
    methodPrefixes.add("getDistinctBy");
    methodPrefixes.add("readBy");
    methodPrefixes.add("readDistinctBy");
    return methodPrefixes;
  }

  /**
   * Attribute names that are null or empty are skipped, and the set drops duplicates.
   */
  private static Set<String> getProperties(@NotNull final PersistentEntity entity) {
    Set<String> properties = new HashSet<String>();
    List<? extends PersistentAttribute> columns = entity.getObjectModelHelper().getAttributes();
    for (PersistentAttribute column : columns) {
      String columnName = column.getName().getStringValue();
      if (StringUtil.isNotEmpty(columnName)) {
        properties.add(columnName);
      }
    }
    return properties;
  }

  /**
   * These three are the operations offered once a select property ends the name.
   */
  private static Set<String> getOperations() {
    Set<String> operations = new HashSet<String>();
    operations.add("And");
    operations.add("Or");
    operations.add("OrderBy");
    return operations;
  }
}
