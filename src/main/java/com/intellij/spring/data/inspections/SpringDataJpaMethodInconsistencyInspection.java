/*
 * Checks Spring Data JPA repository interfaces for query methods whose name, parameters or return
 * type do not match the mapped domain entity. checkClass picks out each query method of a
 * repository and hands it to checkRepositoryMethod, which always checks the return type and, for
 * methods without a @Query annotation, parses the name into a QueryTree. Property names in the
 * tree are resolved against the domain class; unresolved ones are highlighted inside the method
 * name. Otherwise the select nodes give a list of required parameter types that is compared with
 * the declared parameters. On a mismatch, a quick fix rewrites the parameter list to match.
 */
package com.intellij.spring.data.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.SpringBundle;
import com.intellij.spring.data.SpringDataBundle;
import com.intellij.spring.data.util.QueryTree;
import com.intellij.spring.data.util.SpringDataUtil;
import com.intellij.spring.data.util.nodes.PropertyNode;
import com.intellij.spring.data.util.nodes.PropertyParametersType;
import com.intellij.spring.data.util.nodes.QueryNode;
import com.intellij.spring.data.util.nodes.SelectPropertyNode;
import com.intellij.spring.model.highlighting.jam.AbstractSpringJavaConfigInspection;
import com.intellij.util.containers.HashSet;
import com.intellij.xml.util.XmlStringUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataJpaMethodInconsistencyInspection extends AbstractSpringJavaConfigInspection {

  /**
   * Runs only for repositories whose domain types can be substituted; the pair's first element is
   * used as the domain class by the checks below.
   */
  protected void checkClass(PsiClass aClass, ProblemsHolder holder, @NotNull final Module module) {
    if (!SpringDataUtil.isRepository(aClass)) {
      return;
    }
    final Pair<PsiClass, ? extends PsiType> typePair = SpringDataUtil.substituteRepositoryTypes(aClass);
    if (typePair != null) {
      for (final PsiMethod psiMethod : aClass.getMethods()) {
        if (SpringDataUtil.isQueryMethod(psiMethod)) {
          checkRepositoryMethod(holder, psiMethod, module, typePair);
        }
      }
    }
  }

  private void checkRepositoryMethod(@NotNull final ProblemsHolder holder, @NotNull PsiMethod psiMethod,
                                     @NotNull Module module, @NotNull Pair<PsiClass, ? extends PsiType> typePair) {
    final PersistentEntity persistenceEntity = SpringDataUtil.getMappedPersistenceEntity(typePair);
    if (persistenceEntity != null) {
      checkMethodReturnType(psiMethod, typePair.getFirst(), holder);

      if (!AnnotationUtil.isAnnotated(psiMethod, Collections.singleton("org.springframework.data.jpa.repository.Query"))) {
        if (checkMethodName(holder, psiMethod, module, typePair)) return;

        checkParameters(holder, psiMethod, module, persistenceEntity);
      }
    }
  }

  /**
   * Gathers the select leaves of the parsed method name in name order; the LinkedHashSet keeps
   * that order, so required types line up with declared parameters by position.
   */
  private static void checkParameters(@NotNull final ProblemsHolder holder,
                                      @NotNull PsiMethod psiMethod,
                                      @NotNull final Module module,
                                      final PersistentEntity persistenceEntity) {
    final Set<SelectPropertyNode> selects = new LinkedHashSet<SelectPropertyNode>();
    final QueryNode[] queryNodes = new QueryTree(psiMethod.getName()).toLeavesArray();
    for (QueryNode queryNode : queryNodes) {
      if (queryNode instanceof SelectPropertyNode) {
        selects.add((SelectPropertyNode)queryNode);
      }
    }

    if (checkParametersInconsistency(psiMethod, selects, holder, persistenceEntity)) return;
  }

  /**
   * Registers one problem on the method name, listing every required type, with the
   * parameter-replacing quick fix attached; the result is false on every path.
   */
  private static boolean checkParametersInconsistency(@NotNull PsiMethod psiMethod,
                                                      @NotNull Set<SelectPropertyNode> selects,
                                                      @NotNull final ProblemsHolder holder,
                                                      @NotNull PersistentEntity persistenceEntity) {

    final List<PsiType> requiredParameterTypes = getRequiredParameterTypes(selects, persistenceEntity, psiMethod.getProject());
    if (!areAssignableTypes(psiMethod, requiredParameterTypes)) {
      final PsiIdentifier identifier = psiMethod.getNameIdentifier();
      if (identifier != null) {
        final String text = getRequiredParametersTypesToString(requiredParameterTypes, psiMethod.getParameterList());
        holder.registerProblem(identifier,
                               SpringDataBundle.message("required.parameters", text), getQuickFixes(psiMethod, selects, persistenceEntity));
      }
    }
    return false;
  }

  private static LocalQuickFix[] getQuickFixes(PsiMethod psiMethod,
                                               final Set<SelectPropertyNode> requiredParameterTypes,
                                               final PersistentEntity persistenceEntity) {
    return new LocalQuickFix[]{createMethodParametersFix(psiMethod, requiredParameterTypes, persistenceEntity)};
  }

  private static LocalQuickFix createMethodParametersFix(final PsiMethod psiMethod,
                                                         final Set<SelectPropertyNode> nodes,
                                                         final PersistentEntity persistenceEntity) {
    return new ReplaceAllParametersQuickFix(nodes, psiMethod, persistenceEntity);
  }

  /**
   * Deletes every declared parameter, including Pageable or Sort ones, before the quick fix adds
   * the new list.
   */
  private static void removeOldParameters(PsiMethod psiMethod) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    for (PsiParameter parameter : parameters) {
      parameter.delete();
    }
  }

  /**
   * Used as the fallback type for parameters whose property type cannot be resolved; the assert
   * expects java.lang.Object to be findable in the project scope.
   */
  private static PsiClassType getObjectClassType(Project project) {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    final PsiClass psiClass = facade.findClass("java.lang.Object", GlobalSearchScope.allScope(project));
    assert psiClass != null;
    return facade.getElementFactory().createType(psiClass);
  }

  /**
   * Matches declared parameters against required types in order, ignoring any parameter that
   * inherits Pageable or Sort, so those may appear anywhere. For example, required [String, int]
   * is met by (String a, Pageable p, int b). Extra non-paging parameters or too few parameters
   * make the check fail.
   */
  private static boolean areAssignableTypes(@NotNull PsiMethod psiMethod, @NotNull List<PsiType> requiredParameterTypes) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    if (parameters.length == 0 && requiredParameterTypes.size() == 0) {
      return true;
    }

    int requiredParameterIndex = 0;
    for (int i = 0; i < parameters.length; i++) {
      final PsiType parameterType = parameters[i].getType();
      if (InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Pageable") ||
          InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Sort")) {
        continue;
      }

      // A non-paging parameter left over after all required types are consumed means the method
      // declares too many parameters.
      if (requiredParameterIndex >= requiredParameterTypes.size()) {
        return false;
      }

      final PsiType requiredType = requiredParameterTypes.get(requiredParameterIndex);
      if (requiredType != null) {
        if (!parameterType.isAssignableFrom(requiredType)) {
          return false;
        }
        requiredParameterIndex++;
      }
    }

    // Fails when required types remain unmatched, i.e. the method declares too few parameters.
    return requiredParameterIndex == requiredParameterTypes.size();
  }

  /**
   * Builds the HTML text for the problem message by comparing positions directly, without skipping
   * paging parameters. A required type is bolded when it has no declared counterpart or is not
   * assignable to it. For example, required [String, int] against (String a) gives "String,
   * <b>int</b>".
   */
  private static String getRequiredParametersTypesToString(final List<PsiType> requiredParameterTypes, final PsiParameterList parameterList) {
    String[] types = new String[requiredParameterTypes.size()];

    final PsiParameter[] parameters = parameterList.getParameters();
    for (int i = 0; i < requiredParameterTypes.size(); i++) {
      boolean boldType = true;

      final PsiType requiredType = requiredParameterTypes.get(i);
      if (i < parameters.length) {
        final PsiType parameterType = parameters[i].getType();
        if (requiredType != null && parameterType.isAssignableFrom(requiredType)) {
          boldType = false;
        }
      }

      // Type text is escaped because the message is rendered as HTML; an unresolved type is shown
      // as a wildcard placeholder.
      final String text = requiredType == null ? getUnresolvedTypeText() : XmlStringUtil.escapeString(requiredType.getPresentableText());
      types[i] = boldType ? "<b>" + text + "</b>" : text;
    }
    return StringUtil.join(types, ", ");
  }

  private static String getUnresolvedTypeText() {
    return "? extends Object";
  }

  /**
   * Expands each select into as many copies of its resolved type as its parameter kind takes
   * arguments. For example, a property resolving to int whose type reports two arguments adds int
   * twice. IN and NOT_IN selects need a collection of the property type instead.
   */
  private static List<PsiType> getRequiredParameterTypes(final Set<SelectPropertyNode> selects,
                                                        final PersistentEntity persistenceEntity,
                                                        final Project project) {
    List<PsiType> psiTypes = new LinkedList<PsiType>();
    for (SelectPropertyNode select : selects) {
      PsiType psiType = SpringDataUtil.resolveJpaProperty(select.getPropertyName(), persistenceEntity);
      if (isCollectionTypeRequired(select)) {
        psiType = createTypedCollection(project, psiType);
      }

      final int argumentsNumber = select.getType().getArgumentsNumber();
      for (int i = 0; i < argumentsNumber; i++) {
        psiTypes.add(psiType);
      }
    }
    return psiTypes;
  }

  /**
   * Primitive property types are boxed because a generic type argument must be a reference type,
   * so int becomes Collection<Integer>.
   */
  private static PsiType createTypedCollection(final Project project, final PsiType psiType) {
    final PsiType elementType = psiType instanceof PsiPrimitiveType
                                ? ((PsiPrimitiveType)psiType).getBoxedType(PsiManager.getInstance(project), GlobalSearchScope.allScope(project))
                                : psiType;
    return JavaPsiFacade.getInstance(project).getElementFactory().createType(getCollectionClass(project), elementType);
  }

  private static boolean isCollectionTypeRequired(SelectPropertyNode select) {
    return select.getType() == PropertyParametersType.IN || select.getType() == PropertyParametersType.NOT_IN;
  }

  @Nullable
  private static PsiClass getCollectionClass(Project project) {
    return JavaPsiFacade.getInstance(project).findClass("java.util.Collection", GlobalSearchScope.allScope(project));
  }

  /**
   * Reports each property leaf of the name that does not resolve on the domain class. The
   * highlight starts at the first unresolved segment and runs to the end of the property, so in a
   * nested path only the failing tail is marked. Returns true if at least one problem was
   * registered.
   */
  private static boolean checkMethodName(@NotNull final ProblemsHolder holder,
                                         @NotNull PsiMethod psiMethod,
                                         @NotNull Module module, @NotNull final Pair<PsiClass, ? extends PsiType> typePair) {
    boolean hasErrors = false;
    QueryTree queryTree = new QueryTree(psiMethod.getName());

    final PersistentEntity persistenceEntity = SpringDataUtil.getMappedPersistenceEntity(typePair);
    if (persistenceEntity != null) {
      for (Pair<PropertyNode, Integer> pair : getPropertyNodes(queryTree)) {
        final String propertyName = pair.first.getPropertyName();
        final PsiClass persistenceClass = typePair.first;
        final PsiType propertyType = SpringDataUtil.resolveJpaProperty(propertyName, persistenceClass);
        if (propertyType == null) {
          final Integer startOffset = pair.getSecond();
          final Integer firstUnresolvedOffset = getFirstUnresolvedOffset(propertyName, persistenceClass, startOffset);
          final PsiIdentifier psiIdentifier = psiMethod.getNameIdentifier();
          if (psiIdentifier != null) {

            // The range is relative to the method name identifier; the message shows only the
            // unresolved suffix of the property name.
            holder.registerProblem(psiIdentifier,
                                   TextRange.create(firstUnresolvedOffset, startOffset + propertyName.length()),
                                   SpringDataBundle.message("cannot.resolve.property", propertyName.substring(firstUnresolvedOffset - startOffset, propertyName.length()))
                                  );
            hasErrors = true;
          }

        }
      }
    }
    return hasErrors;
  }

  /**
   * Walks a nested property path through field types to find where resolution stops. If the
   * expression starts with a field name and the child expression after it is capitalized, it
   * recurses into the field's class with the decapitalized rest, shifting the offset by the rest's
   * index. For example, at offset 6 with "addressZip", a child "Zip" moves to offset 13 with
   * "zip". Without a matching field, the current offset is returned.
   */
  private static int getFirstUnresolvedOffset(@NotNull final String expression,
                                              @Nullable final PsiClass psiClass,
                                              final int startOffset) {
    if (psiClass == null) {
      return startOffset;
    }

    PsiField[] allFields = psiClass.getAllFields();
    for (PsiField field : allFields) {
      if (!expression.startsWith(field.getName())) {
        continue;
      }
      final String propertyExpression = SpringDataUtil.getChildPropertyExpression(expression, field.getName());
      if (StringUtil.isEmptyOrSpaces(propertyExpression)) {
        continue;
      }
      if (StringUtil.isCapitalized(propertyExpression)) {
        final PsiType type = field.getType();
        if (type instanceof PsiClassType) {
          return getFirstUnresolvedOffset(StringUtil.decapitalize(propertyExpression), ((PsiClassType)type).resolve(),
                                          startOffset + expression.indexOf(propertyExpression));
        }
      }

    }
    return startOffset;
  }

  /**
   * Pairs each property leaf with its start offset in the method name, found by summing the
   * expression lengths of all preceding leaves. The HashSet does not keep name order.
   */
  private static Set<Pair<PropertyNode, Integer>> getPropertyNodes(QueryTree queryTree) {
    Set<Pair<PropertyNode, Integer>> properties = new HashSet<Pair<PropertyNode, Integer>>();
    int offset = 0;
    for (QueryNode queryNode : queryTree.toLeavesArray()) {
      if (queryNode instanceof PropertyNode) {
        properties.add(Pair.create((PropertyNode)queryNode, offset));
      }
      offset += queryNode.getExpression().length();
    }
    return properties;
  }

  /**
   * Reports a return type that neither accepts the domain type nor is an iterable whose element
   * type accepts it.
   */
  private static void checkMethodReturnType(@NotNull PsiMethod psiMethod, @NotNull PsiClass domainType, @NotNull final ProblemsHolder holder) {
    final PsiClassType type = JavaPsiFacade.getInstance(domainType.getProject()).getElementFactory().createType(domainType);
    final PsiType returnType = psiMethod.getReturnType();
    if (!isAssignableType(type, returnType)) {
      final PsiIdentifier identifier = psiMethod.getNameIdentifier();
      if (identifier != null) {
        holder.registerProblem(identifier, SpringDataBundle.message("incorrect.method.return.type", domainType.getQualifiedName()));
      }
    }
  }

  /**
   * For example, with domain type User, a return type of Object or User passes directly,
   * List<User> passes through its extracted element type, and String fails. A null on either side
   * counts as not assignable.
   */
  public static boolean isAssignableType(@Nullable PsiType type, @Nullable PsiType returnType) {
    if (type == null || returnType == null) return false;
    if (returnType.isAssignableFrom(type)) return true;
    final PsiType iterableType = PsiUtil.extractIterableTypeParameter(returnType, false);
    if (iterableType == null)  return false;
    return iterableType.isAssignableFrom(type);
  }

  @Nls
   @NotNull
   public String getDisplayName() {
    return SpringDataBundle.message("spring.data.jpa.query.method.inconsistency.inspection.name");
  }

  @NonNls
   @NotNull
   public String getShortName() {
    return "SpringDataJpaMethodInconsistencyInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }


  /**
   * The parameter map is computed once, in the constructor, from the method as it was when the
   * problem was found; getName and applyFix both read it.
   */
  private static class ReplaceAllParametersQuickFix implements LocalQuickFix {
    private final Set<SelectPropertyNode> myNodes;
    private final PsiMethod myPsiMethod;
    private final Map<String, PsiType> myParamsMap;


    public ReplaceAllParametersQuickFix(final Set<SelectPropertyNode> nodes,
                                                     PsiMethod psiMethod,
                                                     PersistentEntity persistenceEntity) {
      myNodes = nodes;
      myPsiMethod = psiMethod;
      // A Pageable parameter is appended only when the return type inherits Page.
      myParamsMap = createParamMap(myNodes, myPsiMethod.getProject(), persistenceEntity,
                                   InheritanceUtil.isInheritor(myPsiMethod.getReturnType(), "org.springframework.data.domain.Page"));
    }

     /**
      * Lists each new parameter as "Type name" in map order, e.g. "String name, Integer age".
      */
     @NotNull
     public String getName() {
      final String[] types = new String[myParamsMap.size()];
      int i = 0;
      for (String paramName : myParamsMap.keySet()) {
        StringBuffer sb = new StringBuffer();
        sb.append(myParamsMap.get(paramName).getPresentableText());
        sb.append(" ");
        sb.append(paramName);
        types[i++] = sb.toString();
      }
      return SpringDataBundle.message("create.required.parameters", StringUtil.join(types, ", "));
    }

     @NotNull
     public String getFamilyName() {
      return SpringBundle.message("model.bean.quickfix.family");
    }

     /**
      * Replaces the whole parameter list: old parameters are removed first, then each map entry is
      * added in insertion order.
      */
     public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(project).getElementFactory();
      removeOldParameters(myPsiMethod);
      for (Map.Entry<String, PsiType> entry : myParamsMap.entrySet()) {
        myPsiMethod.getParameterList().add(factory.createParameter(entry.getKey(), entry.getValue()));
      }
    }

    /**
     * Parameter names come from property names, with duplicates numbered by getUnusedName, and
     * unresolved types fall back to Object. The LinkedHashMap keeps select order, so the new
     * parameters follow the order of the method name.
     */
    private Map<String, PsiType> createParamMap(Set<SelectPropertyNode> nodes,
                                                Project project,
                                                PersistentEntity persistenceEntity,
                                                boolean addPageble) {
      Map<String, PsiType> paramMap = new LinkedHashMap<String, PsiType>();
      final PsiClassType objectClassType = getObjectClassType(project);
      for (SelectPropertyNode node : nodes) {
        final String propertyName = node.getPropertyName();
        PsiType psiType = SpringDataUtil.resolveJpaProperty(propertyName, persistenceEntity);
        if (isCollectionTypeRequired(node)) {
          psiType = createTypedCollection(project, psiType);
        }

        final int argumentsNumber = node.getType().getArgumentsNumber();
        for (int arg = 0; arg < argumentsNumber; arg++) {
          String paramName = getUnusedName(paramMap, propertyName);
          paramMap.put(paramName, psiType == null ? objectClassType : psiType);
        }
      }

      // The pageable name also goes through getUnusedName so it cannot overwrite a property
      // parameter called pageable.
      if (addPageble) {
        String pageable = getUnusedName(paramMap, "pageable");
        final PsiType pageablePsiType = getPageablePsiType();
        paramMap.put(pageable, pageablePsiType == null ? objectClassType : pageablePsiType);
      }

      return paramMap;
    }

    /**
     * Null when Pageable is not on the project's classpath; the caller then uses Object.
     */
    @Nullable
    private PsiType getPageablePsiType() {
      final Project project = myPsiMethod.getProject();
      final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
      final PsiClass psiClass = psiFacade.findClass("org.springframework.data.domain.Pageable", GlobalSearchScope.allScope(project));
      return psiClass == null ? null : psiFacade.getElementFactory().createType(psiClass);
    }

    /**
     * Appends a counter starting at 2 until the name is free: if "age" is taken, the result is
     * "age2", then "age3".
     */
    @NotNull
    private String getUnusedName(@NotNull Map<String, PsiType> paramMap, @NotNull String name) {
      String paramName = name;
      int i = 0;
      while (paramMap.containsKey(paramName)) {
        i++;
        paramName = name + (i + 1);
      }
      return paramName;
    }
  }
}
