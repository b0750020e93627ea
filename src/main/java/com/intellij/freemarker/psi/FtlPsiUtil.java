/*
 * Helpers that link FreeMarker template PSI to Java PSI types. Text snippets are parsed by
 * wrapping them as an interpolation in a scratch template file and taking the expression node
 * after the opening delimiter. parseQualifiedReference and splitVarNames build on this to turn
 * dotted references into arrays of names. The type helpers map Java members to FtlType, flatten
 * and merge composite types, and test whether a type is numeric or assignable to a class. The
 * visited-set helpers keep a set inside ResolveState without changing it in place, so a resolver
 * can record and check what it has already seen.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.completion.JavaCompletionUtil;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPsiUtil {

    private FtlPsiUtil() {
    }

    @NotNull
    public static PsiElement parseFtlExpression(@NonNls String text, Project project) {
        // Wrapping makes the parser build an interpolation node; for example "a.b" is parsed as
        // "${a.b}".
        String expressionText = "${" + text + "}";

        FtlXmlRootTag xmlRootTag = parseFtlFile(expressionText, project);

        // The walk goes from the root to the interpolation, then to its start delimiter; the
        // expression is the delimiter's next sibling.
        PsiElement interpolation = xmlRootTag.getFirstChild();
        PsiElement elStart = interpolation.getFirstChild();
        return elStart.getNextSibling();
    }

    public static FtlXmlRootTag parseFtlFile(@NonNls String text, Project project) {
        // Builds an in-memory file with a fixed name and the FreeMarker file type; the cast relies
        // on the factory producing an FtlFile for that type.
        FtlFile file = (FtlFile) PsiFileFactory.getInstance(project).createFileFromText("a.ftl", FtlFileType.INSTANCE, text);
        return file.getRootTag();
    }

    @Nullable
    public static FtlType getFtlTypeByPsiElement(@Nullable PsiElement var) {
        // With the empty substitutor, generic types of fields and bean properties are returned
        // without substitution.
        return getFtlTypeByPsiElement(var, PsiSubstitutor.EMPTY);
    }

    /**
     * A method becomes a method type that keeps the substitutor. Fields and bean properties have
     * their declared type substituted and wildcards removed before it is wrapped. Any other
     * element, including null, gives null.
     */
    public static FtlType getFtlTypeByPsiElement(PsiElement added, PsiSubstitutor substitutor) {
        if (added instanceof FtlVariable) {
            return ((FtlVariable) added).getType();
        }
        if (added instanceof PsiMethod) {
            return new FtlMethodType((PsiMethod) added, substitutor);
        }
        if (added instanceof PsiField) {
            return FtlPsiType.wrap(JavaCompletionUtil.eliminateWildcards(substitutor.substitute(((PsiField) added).getType())));
        }
        if (added instanceof BeanProperty) {
            return FtlPsiType.wrap(JavaCompletionUtil.eliminateWildcards(substitutor.substitute(((BeanProperty) added).getPropertyType())));
        }
        return null;
    }

    @Nullable
    public static PsiClass resolveClassInType(@Nullable FtlType type) {
        final PsiType psiType = extractPsiType(type);
        // Only class types resolve here; primitive and array types, non-Psi types and null all
        // give null.
        return psiType instanceof PsiClassType ? ((PsiClassType) psiType).resolve() : null;
    }

    @Nullable
    public static PsiType extractPsiType(FtlType type) {
        final FtlPsiType ftlPsiType = asInstanceOf(type, FtlPsiType.class);
        return ftlPsiType == null ? null : ftlPsiType.getPsiType();
    }

    @Nullable
    public static <T extends FtlType> T asInstanceOf(@Nullable FtlType type, Class<T> aClass) {
        return type == null ? null : type.asInstanceOf(aClass);
    }

    @Nullable
    public static FtlType mergeTypes(@Nullable FtlType t1, @Nullable FtlType t2) {
        // The set drops duplicates, and composites are flattened first. For example, merging
        // composite {A, B} with B gives composite {A, B}, merging A with A gives A, and merging
        // null with null gives null.
        Set<FtlType> result = new THashSet<FtlType>();
        addAllTypeComponents(t1, result);
        addAllTypeComponents(t2, result);
        return result.isEmpty() ? null : result.size() == 1 ? result.iterator().next() : new FtlCompositeType(result.toArray(new FtlType[result.size()]));
    }

    public static void addAllTypeComponents(FtlType type, Collection<FtlType> result) {
        // Only one level is flattened; the components of a composite are added as they are.
        if (type instanceof FtlCompositeType) {
            ContainerUtil.addAll(result, ((FtlCompositeType) type).getComponents());
        } else {
            // A null type adds nothing.
            ContainerUtil.addIfNotNull(type, result);
        }
    }

    public static <T extends FtlType> List<T> getAllTypeComponents(@Nullable FtlType t1, Class<T> aClass) {
        List<FtlType> result = new SmartList<FtlType>();
        addAllTypeComponents(t1, result);
        // Keeps only the components that are instances of aClass, in the order they were added.
        return ContainerUtil.findAll(result, aClass);
    }

    public static boolean isNumeric(@Nullable FtlType qualifierType) {
        if (qualifierType == null) {
            return false;
        }
        FtlPsiType type = qualifierType.asInstanceOf(FtlPsiType.class);
        if (type == null) {
            return false;
        }
        // Primitive types that convert to double, such as int, pass this first check.
        if (PsiType.DOUBLE.isConvertibleFrom(type.getPsiType())) {
            return true;
        }
        // Class types such as Integer or BigDecimal pass through the Number check.
        if (isAssignableToClass(type, "java.lang.Number")) {
            return true;
        }
        return false;
    }

    public static boolean isAssignableToClass(@Nullable FtlPsiType type, @NonNls String qName) {
        return type != null && isAssignableToClass(type.getPsiType(), qName);
    }

    /**
     * The class is resolved so its project and resolve scope are available. The qName type is then
     * built in that scope and tested for assignability. Unresolved or non-class types give false.
     */
    public static boolean isAssignableToClass(@Nullable PsiType psiType, @NonNls String qName) {
        if (psiType instanceof PsiClassType) {
            final PsiClass psiClass = ((PsiClassType) psiType).resolve();
            if (psiClass != null) {
                return JavaPsiFacade.getInstance(psiClass.getManager().getProject()).getElementFactory()
                        .createTypeByFQClassName(qName, psiClass.getResolveScope()).isAssignableFrom(psiType);
            }
        }
        return false;
    }

    @Nullable
    public static String[] splitVarNames(String ref, Project project) {
        // Null or empty text skips parsing and gives a one-element array holding the empty string.
        if (StringUtil.isEmpty(ref)) {
            return new String[] { "" };
        }
        return splitVarNames(parseQualifiedReference(ref, project));
    }

    @Nullable
    public static FtlQualifiedReference parseQualifiedReference(String ref, Project project) {
        // Uses the same wrapping as parseFtlExpression, but returns null when the tree lacks an
        // interpolation or start delimiter.
        FtlXmlRootTag root = FtlPsiUtil.parseFtlFile("${" + ref + "}", project);
        PsiElement interpolation = root.getFirstChild();
        if (interpolation == null) {
            return null;
        }
        PsiElement elStart = interpolation.getFirstChild();
        if (elStart == null) {
            return null;
        }
        PsiElement expr = elStart.getNextSibling();
        return getReference(expr);
    }

    /**
     * Only reference and index expressions carry a qualified reference; any other expression gives
     * null.
     */
    @Nullable
    public static FtlQualifiedReference getReference(PsiElement expression) {
        if (expression instanceof FtlReferenceExpression) {
            return ((FtlReferenceExpression) expression).getReference();
        }
        if (expression instanceof FtlIndexExpression) {
            return ((FtlIndexExpression) expression).getQualifiedReference();
        }
        return null;
    }

    @Nullable
    public static String[] splitVarNames(@Nullable FtlQualifiedReference reference) {
        if (reference == null) {
            return null;
        }
        // The walk goes from the outermost reference inward. addFirst keeps the names in source
        // order, so "a.b.c" gives ["a", "b", "c"].
        LinkedList<String> result = new LinkedList<String>();
        while (reference != null) {
            String referenceName = reference.getReferenceName();
            // A single unnamed part makes the whole result null.
            if (referenceName == null) {
                return null;
            }
            result.addFirst(referenceName);
            FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
            // If the qualifier's text is .vars, .data_model or .main, the names collected so far
            // are returned. That special hash adds no name.
            if (qualifier == null || isSpecialVarHash(qualifier)) {
                return ArrayUtil.toStringArray(result);
            }
            // A qualifier that is neither a reference nor an index expression gives null here,
            // which ends the loop and returns null.
            reference = getReference(qualifier);
        }
        return null;
    }

    private static boolean isSpecialVarHash(FtlReferenceQualifier qualifier) {
        String text = qualifier.getText();
        return ".vars".equals(text) || ".data_model".equals(text) || ".main".equals(text);
    }

    /**
     * Accepted forms are the wildcards *, ** and @@, a Java identifier with a @@ or @ prefix, a
     * plain Java identifier, or a dot followed by a Java identifier.
     */
    public static boolean isValidVariableName(String name) {
        if ("*".equals(name) || "**".equals(name) || "@@".equals(name)) {
            return true;
        }
        if (name.startsWith("@@")) {
            return StringUtil.isJavaIdentifier(name.substring("@@".length()));
        }
        if (name.startsWith("@")) {
            return StringUtil.isJavaIdentifier(name.substring("@".length()));
        }
        return StringUtil.isJavaIdentifier(name) || name.length() > 1 && name.charAt(0) == '.' && StringUtil.isJavaIdentifier(name.substring(1));
    }

    public static <T> boolean containsVisited(ResolveState state, T object, Key<Set<T>> key) {
        Set<T> set = state.get(key);
        // A missing set means nothing has been visited yet.
        if (set == null) {
            return false;
        }
        return set.contains(object);
    }

    public static <T> ResolveState addVisited(ResolveState state, T object, Key<Set<T>> key) {
        Set<T> old = state.get(key);
        // The old entries are copied into a new set, so states already handed out keep their own
        // unchanged sets; the state returned by put holds the new one.
        Set<T> set = new THashSet<T>();
        if (old != null) {
            set.addAll(old);
        }
        set.add(object);
        return state.put(key, set);
    }
}
