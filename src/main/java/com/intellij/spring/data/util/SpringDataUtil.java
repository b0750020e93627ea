/*
 * Static helpers for Spring Data repositories. They recognise query method names and repository
 * classes, find the entity and id types a repository manages, and resolve property paths against
 * persistence entities. getPersistenceEntity checks isRepository, reads the types through
 * substituteRepositoryTypes (annotation first, then the generic arguments of Repository) and maps
 * the entity class to its persistence entity. resolveJpaProperty follows a path such as
 * addressCity from an entity attribute into the fields of that attribute's class, using
 * resolveProperty and getChildPropertyExpression.
 */
package com.intellij.spring.data.util;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.jam.SpringRepositoryDefinition;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataUtil {

  /**
   * Matches find, read or get, then an optional capitalized subject kept as short as possible,
   * then By. For example, findAllByName matches findAllBy, and findUsersByTitleByX stops at the
   * first By. findbyName does not match.
   */
  public static final Pattern METHOD_TEMPLATE = Pattern.compile("^(find|read|get)(\\p{Upper}.*?)??By");

  public static boolean isQueryMethod(@NotNull PsiMethod psiMethod) {
    // Because of the anchor, find() only tests the start of the name.
    return METHOD_TEMPLATE.matcher(psiMethod.getName()).find();
  }

  public static boolean isRepository(@NotNull PsiClass psiClass) {
    // A class counts as a repository if it inherits Repository or carries RepositoryDefinition.
    // The true argument also accepts the annotation when it is found on the class hierarchy.
    return InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.Repository") ||
           AnnotationUtil.isAnnotated(psiClass, "org.springframework.data.repository.RepositoryDefinition", true);
  }

  @NotNull
  public static List<SpringRepositoryDefinition> getRepositoryDefinitions(@NotNull Module module) {
    // Uses the module with its dependencies and libraries, the same scope RepositoriesImpl
    // searches.
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    JamService service = JamService.getJamService(module.getProject());
    return service.getJamClassElements(SpringRepositoryDefinition.META, "org.springframework.data.repository.RepositoryDefinition", scope);
  }

  @Nullable
  public static PersistentEntity getPersistenceEntity(@Nullable PsiClass repositoryClass) {
    if (repositoryClass == null || !isRepository(repositoryClass)) {
      return null;
    }

    // A null pair means the entity type could not be determined, so there is no entity to map.
    final Pair<PsiClass, ? extends PsiType> types = substituteRepositoryTypes(repositoryClass);
    if (types == null) {
      return null;
    }
    return getMappedPersistenceEntity(types);
  }

  @Nullable
  public static PersistentEntity getMappedPersistenceEntity(Pair<PsiClass, ? extends PsiType> pair) {
    return getMappedPersistenceEntity(pair.getFirst());
  }

  @Nullable
  public static PersistentEntity getMappedPersistenceEntity(@Nullable PsiClass psiClass) {
    // Only the first persistence role is used. If there are no roles, or that role's object is not
    // an entity, the result is null.
    PersistenceClassRole[] roles = JpaUtil.getPersistenceRoles(psiClass);
    if (roles.length != 0) {
      PersistentObject persistentObject = roles[0].getPersistentObject();
      if (persistentObject instanceof PersistentEntity) return (PersistentEntity)persistentObject;
    }
    return null;
  }

  @Nullable
  public static Pair<PsiClass, ? extends PsiType> substituteRepositoryTypes(@NotNull PsiClass repositoryClass) {
    final Project project = repositoryClass.getProject();
    // Annotated repositories take their types from the annotation rather than from generics, even
    // when they also extend Repository.
    if (AnnotationUtil.isAnnotated(repositoryClass, "org.springframework.data.repository.RepositoryDefinition", true)) {
      return substituteRepositoryDefinitionTypes(repositoryClass);
    }

    final PsiClassType repositoryType = JavaPsiFacade.getInstance(project).getElementFactory().createType(repositoryClass);
    // Reads the first type argument of Repository as seen from this class. For an interface
    // extending Repository<User, Long>, the entity type is User and the id type is Long.
    final PsiType entityType = PsiUtil.substituteTypeParameter(repositoryType, "org.springframework.data.repository.Repository", 0, false);
    // Only a class-typed entity argument yields a pair. Its resolved class can still be null, and
    // idType can be null too.
    if (entityType instanceof PsiClassType) {
      final PsiType idType = PsiUtil.substituteTypeParameter(repositoryType, "org.springframework.data.repository.Repository", 1, false);
      return Pair.create(((PsiClassType)entityType).resolve(), idType);
    }

    return null;
  }

  @Nullable
  private static Pair<PsiClass, ? extends PsiType> substituteRepositoryDefinitionTypes(@NotNull PsiClass repositoryClass) {
    final JamService service = JamService.getJamService(repositoryClass.getProject());
    final SpringRepositoryDefinition repositoryDefinition = service.getJamElement(repositoryClass, SpringRepositoryDefinition.META);
    // With no JAM element, or no domain class, the result is null. A missing id class gives
    // PsiType.NULL, so the pair is still returned.
    if (repositoryDefinition != null) {
      final PsiClass entityClass = repositoryDefinition.getDomainClass();
      if (entityClass == null) {
        return null;
      }
      final PsiClass idClass = repositoryDefinition.getIdClass();
      return Pair.<PsiClass, PsiType>create(entityClass,
                                            idClass == null ?
                                            PsiType.NULL :
                                            JavaPsiFacade.getInstance(repositoryClass.getProject()).getElementFactory().createType(idClass));
    }

    return null;
  }


  @Nullable
  public static PsiType resolveJpaProperty(@NotNull final String propertyName, @Nullable final PsiClass psiClass) {
    if (psiClass == null) {
      return null;
    }

    // The class must map to a persistence entity; otherwise no property can be resolved.
    final PersistentEntity persistentEntity = getMappedPersistenceEntity(psiClass);
    if (persistentEntity != null) {
      return resolveJpaProperty(propertyName, persistentEntity);
    }

    return null;
  }

  @Nullable
  public static PsiType resolveJpaProperty(final String propertyName, final PersistentEntity persistentEntity) {
    // Attributes are tried in order, and the first one that resolves the whole path wins.
    final List<? extends PersistentAttribute> attributes = persistentEntity.getObjectModelHelper().getAttributes();
    for (PersistentAttribute attribute : attributes) {
      final PsiType psiType = resolveProperty(propertyName, attribute.getName().getStringValue(), attribute.getPsiType());
      if (psiType != null) {
        return psiType;
      }
    }
    return null;
  }

  @Nullable
  private static PsiType resolveProperty(@Nullable final String expression,
                                         @Nullable final String property,
                                         @Nullable final PsiType psiType) {
    // A null type or a blank name or expression ends this branch with null.
    if (psiType == null || StringUtil.isEmptyOrSpaces(property) || StringUtil.isEmptyOrSpaces(expression)) {
      return null;
    }
    // An exact match ends the path, and the attribute's own type is the result.
    if (expression.equals(property)) {
      return psiType;
    }
    else {
      if (psiType instanceof PsiClassType) {
        // For the expression addressCity and the property address, the child is City. It is
        // capitalized, so city is then looked up among the fields of the class of address. For the
        // property add the child is ressCity, which is not capitalized and is rejected.
        final String childPropertyExpression = getChildPropertyExpression(expression, property);
        final PsiClass psiClass = ((PsiClassType)psiType).resolve();
        if (psiClass != null && !StringUtil.isEmptyOrSpaces(childPropertyExpression) && StringUtil.isCapitalized(childPropertyExpression)) {
          for (PsiField psiField : psiClass.getAllFields()) {
            // getAllFields also covers inherited fields, and the recursion allows longer paths
            // such as addressCityName.
            PsiType resolvedType = resolveProperty(StringUtil.decapitalize(childPropertyExpression), psiField.getName(), psiField.getType());
            if (resolvedType != null) {
              return resolvedType;
            }
          }
        }
      }
    }
    return null;
  }

  private static boolean hasNextProperty(@NotNull final String expression, @NotNull final String property) {
    return StringUtil.isCapitalized(getChildPropertyExpression(expression, property));
  }

  @Nullable
  public static String getChildPropertyExpression(@Nullable final String expression, @Nullable final String property) {
    // Returns the rest of the expression after the property, with one leading underscore removed.
    // For example, (addressCity, address) and (address_City, address) both give City, while
    // (address_, address) and (address, address) give an empty string. If either argument is null
    // or the expression does not start with the property, the result is null.
    if (expression != null && property != null) {
      if (expression.startsWith(property)) {
        String childExpression = expression.substring(property.length(), expression.length());
        if (childExpression.equals("_")) return "";
        if (childExpression.startsWith("_")) return childExpression.substring(1, childExpression.length());
        return childExpression;
      }
    }
    return null;
  }
}
