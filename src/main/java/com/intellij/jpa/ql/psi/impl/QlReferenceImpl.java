/*
 * Implements the IDE reference behind each path element: resolve, completion variants and rename.
 * An unqualified name is looked up in layers tried in order: aliases found by walking the
 * enclosing scopes with a NameProcessor, attributes of entities registered through
 * processQualifierExpression during that walk, and then the file's model, which is either a scope
 * model with one scope entity or a plain model whose entities are matched by name. A qualified
 * name skips these layers and searches only the attributes of the entity its qualifier leads to,
 * which getTargetEntity finds by resolving the qualifier through the same code. getVariants runs
 * the same layers with a name-less NameProcessor, so it collects every candidate instead of
 * stopping at the first.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.ScopeQlModel;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a path element: an unqualified name is an alias in scope, an attribute of an
 * implicit (update/delete) or scope entity, or an entity; a qualified name is an attribute of what
 * its qualifier leads to.
 */
public class QlReferenceImpl implements PsiReference {
  /**
   * The path element this reference belongs to; every lookup starts from it.
   */
  private final QlReferenceExpression myElement;

  public QlReferenceImpl(@NotNull QlReferenceExpression element) {
    myElement = element;
  }

  /**
   * Keyword completion item made from the keyword text alone.
   */
  public static LookupElement createKeywordLookupItem(String keyword) {
    return LookupElementBuilder.create(keyword);
  }

  /**
   * Offers what the expression leads to as an implicit scope: names used without an alias then
   * resolve to attributes of that entity.
   */
  public static boolean processQualifierExpression(@Nullable QlReferenceExpression expression, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    // Only a NameProcessor collects scope entities; any other processor passes through untouched.
    if (expression != null && processor instanceof NameProcessor) {
      QlEntity entity = getTargetEntity(expression);
      // A path that leads to no entity adds nothing.
      if (entity != null) ((NameProcessor)processor).myScopeEntities.add(entity);
    }
    // Always true, so the scope walk goes on; this step only records an implicit scope and never
    // ends the search.
    return true;
  }

  /**
   * Resolves a path element to an alias definition, a model attribute or a model entity, or null;
   * QlReferenceExpressionImpl.resolve delegates here.
   */
  @Nullable
  public static Object resolveTarget(@NotNull QlReferenceExpression reference) {
    final QlIdentifier identifier = reference.getIdentifier();
    // A path element without an identifier resolves to nothing.
    if (identifier == null) return null;
    // The name is compared case-insensitively with alias names, and with model elements through
    // their acceptsName.
    final String name = identifier.getText();
    final QlExpression qualifier = reference.getQualifier();
    // Qualified: only the qualifier's target entity is searched, so for o.customer the name
    // customer is looked up among the attributes of what o leads to, and aliases and the model are
    // not consulted.
    if (qualifier != null) {
      final QlEntity entity = getTargetEntity(qualifier);
      return entity == null ? null : findAttribute(entity, name);
    }

    final NameProcessor processor = new NameProcessor(name);
    // The walk returns false only when NameProcessor stopped on an alias of this name, and that
    // alias wins over every attribute and entity.
    if (!processScopes(reference, processor)) return processor.myResult;
    // Implicit scope entities are tried in the order the walk met them, nearest scope first; the
    // first one with a matching attribute wins.
    for (QlEntity entity : processor.myScopeEntities) {
      final QlAttribute attribute = findAttribute(entity, name);
      if (attribute != null) return attribute;
    }
    final PsiFile file = reference.getContainingFile();
    // A file that is not a QlFile is looked up against QlModel.EMPTY_MODEL.
    final QlModel model = file instanceof QlFile ? ((QlFile)file).getQlModel() : QlModel.EMPTY_MODEL;
    // With a scope model, a bare name can only be an attribute of its scope entity; model entities
    // are not tried, and a missing scope entity resolves nothing.
    if (model instanceof ScopeQlModel) {
      final QlEntity scopeEntity = ((ScopeQlModel)model).getScopeEntity();
      return scopeEntity == null ? null : findAttribute(scopeEntity, name);
    }
    // Otherwise the target is the first entity in model order whose acceptsName takes the name.
    for (QlEntity entity : model.getEntities()) {
      if (entity.acceptsName(name)) return entity;
    }
    return null;
  }

  /** Walks the scopes around the reference up to its file; false when the processor stopped. */
  private static boolean processScopes(@NotNull QlReferenceExpression reference, NameProcessor processor) {
    // lastParent is the child through which the walk entered each scope, passed on so the scope
    // knows where the reference sits inside it.
    PsiElement lastParent = reference;
    for (PsiElement scope = reference.getParent(); scope != null; lastParent = scope, scope = scope.getParent()) {
      if (!scope.processDeclarations(processor, ResolveState.initial(), lastParent, reference)) return false;
      // The file is the last scope asked; parents above it, such as its directory, are skipped.
      if (scope instanceof PsiFile) break;
    }
    // True also when no alias matched; the caller then falls back to attributes and the model.
    return true;
  }

  /**
   * The entity (or embeddable) a path leads to: through an alias to its defining path, through a
   * relationship attribute to the related entity (the element entity of a to-many one).
   */
  @Nullable
  static QlEntity getTargetEntity(@NotNull QlExpression expression) {
    // Only reference expressions can lead anywhere; any other expression, such as a function call,
    // has no target entity.
    Object target = expression instanceof QlReferenceExpression ? ((QlReferenceExpression)expression).resolve() : null;
    if (target instanceof QlAliasDefinition) {
      QlExpression aliased = ((QlAliasDefinition)target).getExpression();
      // An alias declared over a collection is followed through to the reference inside it.
      if (aliased instanceof QlInVariableExpression) aliased = ((QlInVariableExpression)aliased).getReferenceExpression();
      // A defining path identical to the one being examined is not resolved again and gives null.
      target = aliased instanceof QlReferenceExpression && aliased != expression ? ((QlReferenceExpression)aliased).resolve() : null;
    }
    if (target instanceof QlAttribute) {
      final QlAttribute attribute = (QlAttribute)target;
      // An attribute leads to its SINGLE component value, or, when it has none, to its VALUE
      // component.
      QlElement value = attribute.getComponentValue(QlAttribute.ComponentType.SINGLE);
      if (value == null) value = attribute.getComponentValue(QlAttribute.ComponentType.VALUE);
      target = value;
    }
    // Any target that is not a QlEntity, such as an unresolved path or a component that is not an
    // entity, ends here with null.
    return target instanceof QlEntity ? (QlEntity)target : null;
  }

  @Nullable
  private static QlAttribute findAttribute(@NotNull QlEntity entity, @NotNull String name) {
    // First match in getAllAttributes order, so a regular attribute wins over a special attribute
    // that accepts the same name.
    for (QlAttribute attribute : getAllAttributes(entity)) {
      if (attribute.acceptsName(name)) return attribute;
    }
    return null;
  }

  /** The entity's attributes followed by their special attributes. */
  private static List<QlAttribute> getAllAttributes(@NotNull QlEntity entity) {
    // A copy of the entity's list, so adding special attributes leaves it unchanged; for
    // attributes a and b where a has special attribute s, the result is [a, b, s].
    final List<QlAttribute> attributes = new ArrayList<QlAttribute>(entity.getAttributes());
    for (QlAttribute attribute : entity.getAttributes()) attributes.addAll(attribute.getSpecialAttributes());
    return attributes;
  }

  private static void addVariants(@NotNull List<? extends QlElement> elements, @NotNull List<LookupElement> result) {
    for (QlElement element : elements) {
      // Each lookup item carries the model element as its object and shows its persistence name
      // and icon.
      result.add(LookupElementBuilder.create(element, element.getPersistenceElementName()).setIcon(element.getIcon()));
    }
  }

  public PsiElement getElement() {
    return myElement;
  }

  public TextRange getRangeInElement() {
    final QlIdentifier identifier = myElement.getIdentifier();
    final int start = myElement.getTextRange().getStartOffset();
    // The identifier's range relative to this element; with no identifier the range is empty at
    // the element's end, so for text o. of length 2 it starts and ends at 2.
    return identifier == null ? TextRange.from(myElement.getTextLength(), 0) : identifier.getTextRange().shiftRight(-start);
  }

  @Nullable
  public PsiElement resolve() {
    final Object target = myElement.resolve();
    // PSI targets such as alias definitions are returned as they are, model elements are mapped to
    // their PSI element, and anything else gives null.
    return target instanceof PsiElement ? (PsiElement)target : target instanceof QlElement ? ((QlElement)target).getPsiElement() : null;
  }

  public String getCanonicalText() {
    final QlIdentifier identifier = myElement.getIdentifier();
    // Empty text when the path has no identifier, matching the empty range above.
    return identifier == null ? "" : identifier.getText();
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // Only the identifier is replaced and the qualifier stays, so renaming customer to client in
    // o.customer gives o.client.
    final QlIdentifier identifier = myElement.getIdentifier();
    if (identifier != null) {
      final PsiElement newIdentifier = QlPsiElementFactory.createIdentifier(newElementName, myElement.getProject());
      // The factory returns null when the new name does not parse as an alias, and the rename is
      // then refused with an exception.
      if (newIdentifier == null) throw new IncorrectOperationException("Cannot rename " + myElement.getText() + " to " + newElementName);
      identifier.replace(newIdentifier);
    }
    // With no identifier nothing changes and the same element is returned.
    return myElement;
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Binding is not supported: every call throws.
    throw new IncorrectOperationException("Cannot bind " + myElement.getText() + " to " + element);
  }

  public boolean isReferenceTo(PsiElement element) {
    // Compares with the resolved PSI element, so a model target matches through its PSI element; a
    // null argument is never a target.
    return element != null && element.equals(resolve());
  }

  /**
   * A qualified name is offered the attributes of what its qualifier leads to; an unqualified one
   * the aliases in scope, the attributes of the implicit (update/delete) or scope entity, and the
   * model's entities.
   */
  @NotNull
  public Object[] getVariants() {
    final List<LookupElement> result = new ArrayList<LookupElement>();
    final QlExpression qualifier = myElement.getQualifier();
    // Qualified: only the target entity's attributes, regular first and then special, are offered;
    // no entity gives an empty array.
    if (qualifier != null) {
      final QlEntity entity = getTargetEntity(qualifier);
      if (entity != null) addVariants(getAllAttributes(entity), result);
      return result.toArray();
    }

    // A null name makes NameProcessor collect every alias instead of stopping at one.
    final NameProcessor processor = new NameProcessor(null);
    // The result is ignored, because with a null name the processor never stops the walk.
    processScopes(myElement, processor);
    // Aliases come first, in the order first met, with repeats dropped by the set.
    for (QlAliasDefinition alias : processor.myAliases) {
      result.add(LookupElementBuilder.create(alias, alias.getName()));
    }
    for (QlEntity entity : processor.myScopeEntities) {
      addVariants(getAllAttributes(entity), result);
    }
    final PsiFile file = myElement.getContainingFile();
    final QlModel model = file instanceof QlFile ? ((QlFile)file).getQlModel() : QlModel.EMPTY_MODEL;
    // As in resolveTarget, a scope model offers only its scope entity's attributes and leaves the
    // model's entities out.
    if (model instanceof ScopeQlModel) {
      final QlEntity scopeEntity = ((ScopeQlModel)model).getScopeEntity();
      if (scopeEntity != null) addVariants(getAllAttributes(scopeEntity), result);
    }
    else {
      // Otherwise every model entity is offered, in model order.
      addVariants(java.util.Arrays.asList(model.getEntities()), result);
    }
    return result.toArray();
  }

  public boolean isSoft() {
    // Not soft: the platform treats an unresolved path as an error instead of tolerating it.
    return false;
  }

  /**
   * Collects the alias of the given name (every alias in scope when the name is null); entities
   * offered by update/delete clauses are kept as implicit scopes.
   */
  static class NameProcessor implements PsiScopeProcessor {
    /**
     * The alias name sought; null switches to collecting every alias.
     */
    private final String myName;
    /**
     * Entities added by processQualifierExpression during the walk, in visit order; repeats are
     * kept.
     */
    private final List<QlEntity> myScopeEntities = new ArrayList<QlEntity>();
    /**
     * Filled only when collecting; LinkedHashSet keeps first-seen order and drops an alias met
     * twice.
     */
    private final Set<QlAliasDefinition> myAliases = new LinkedHashSet<QlAliasDefinition>();
    /**
     * The matching alias definition once found; otherwise null.
     */
    private Object myResult;

    NameProcessor(@Nullable String name) {
      myName = name;
    }

    public boolean execute(PsiElement element, ResolveState state) {
      // Collecting: record the alias and keep walking.
      if (element instanceof QlAliasDefinition && myName == null) {
        myAliases.add((QlAliasDefinition)element);
      }
      else if (element instanceof QlAliasDefinition && myName.equalsIgnoreCase(((QlAliasDefinition)element).getName())) {
        // Names match ignoring case, so an alias O is found for o; the first match in walk order,
        // nearest scope first, ends the walk.
        myResult = element;
        return false;
      }
      // Declarations other than aliases are skipped.
      return true;
    }
  }
}
