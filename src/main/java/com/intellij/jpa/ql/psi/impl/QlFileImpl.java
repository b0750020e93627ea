/*
 * Root PSI file of a JPQL query. It finds the persistence model for the query and maps each input
 * parameter name to a declaration element. The parameter map is computed by a recursive visitor
 * walk and cached until the file changes. The model lookup tries user data on the context and on
 * the file, then registered providers, and remembers the result. ParameterDefinition elements
 * stand in as declarations for parameters.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlFileType;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.lang.Language;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.PlatformIcons;

import gnu.trove.THashMap;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFileImpl extends PsiFileBase implements QlFile {
    /**
     * Cached map from parameter name to a ParameterDefinition. The false argument means the map
     * value itself is not tracked for modification; only the dependency passed to Result.create
     * matters.
     */
    private final CachedValue<Map<String, PsiElement>> myParameters = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<Map<String, PsiElement>>() {
        public Result<Map<String, PsiElement>> compute() {
            final Map<String, PsiElement> map = new THashMap<String, PsiElement>();
            accept(new QlRecursiveVisitor() {
                public void visitInputParameter(@NotNull QlInputParameter que) {
                    if (que == null) {
                        throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlFileImpl$1$1.visitInputParameter must not be null");
                    }
                    String name = getParameterName(que);
                    // Names that are empty get the current map size as their key. For example, a
                    // bare "?" met first, with the map still empty, is stored under "0".
                    if (StringUtil.isEmpty(name)) name = String.valueOf(map.size());
                    // The first usage of a name wins. Later occurrences of the same name leave the
                    // existing definition in place, so it points at the earliest usage in
                    // traversal order.
                    if (!map.containsKey(name)) {
                        map.put(name, new ParameterDefinition(que));
                    }
                }
            });
            // The file is the dependency, so any change to it discards the map, and the next call
            // walks the tree again.
            return Result.create(map, QlFileImpl.this);
        }
    }, false);

    public QlFileImpl(FileViewProvider fileViewProvider) {
        this(fileViewProvider, JpqlLanguage.JPQL);
    }

    /**
     * Lets subclasses supply another Language. The public constructor always uses JPQL.
     */
    protected QlFileImpl(FileViewProvider fileViewProvider, Language language) {
        super(fileViewProvider, language);
    }

    /**
     * Drops the first character, which is the parameter prefix, then trims whitespace, so ":name"
     * gives "name". It assumes the usage text is not empty; otherwise substring throws.
     */
    private static String getParameterName(QlInputParameter usage) {
        return usage.getText().substring(1).trim();
    }

    @NotNull
    public FileType getFileType() {
        FileType fileType = QlFileType.JPQL_FILE_TYPE;
        if (fileType == null) {
            throw new IllegalStateException("@NotNull method com/intellij/jpa/ql/psi/impl/QlFileImpl.getFileType must not return null");
        }
        return fileType;
    }

    /**
     * Returns null unless the first child is a select statement, and also when the file has no
     * children.
     */
    public QlQueryExpression getQuery() {
        PsiElement element = getFirstChild();
        return element instanceof QlSelectStatementImpl ? ((QlSelectStatementImpl)element).getQueryExpression() : null;
    }

    /**
     * Maps an element in a completion copy back to its original. It then asks each registered
     * QlModelProvider in order and returns the first non-null model, or null if none of them
     * supplies one.
     */
    @Nullable
    public static QlModel getPersistenceModel(PsiElement element) {
        element = CompletionUtil.getOriginalOrSelf(element);
        for (QlModelProvider provider : Extensions.getExtensions(QlModelProvider.EP_NAME)) {
            QlModel model = provider.getQlModel(element);
            if (model != null) return model;
        }

        return null;
    }

    @NotNull
    public final QlModel getQlModel() {
        // The lookup order is the context's user data, this file's user data, the original file's
        // user data, and finally the providers. Only a provider result, or EMPTY_MODEL when no
        // provider answers, is stored on this file. Later calls therefore stop at the second step
        // unless the context supplies a model.
        PsiElement context = getContext();
        QlModel result = context != null ? context.getUserData(PERSISTENCE_MODEL_KEY) : null;
        if (result == null) result = getUserData(PERSISTENCE_MODEL_KEY);
        if (result == null) result = getOriginalFile().getUserData(PERSISTENCE_MODEL_KEY);
        if (result == null) {
            result = getPersistenceModel(getOriginalFile());
            if (result == null) result = QlModel.EMPTY_MODEL;
            putUserData(PERSISTENCE_MODEL_KEY, result);
        }

        if (result == null) {
            throw new IllegalStateException("@NotNull method com/intellij/jpa/ql/psi/impl/QlFileImpl.getQlModel must not return null");
        }
        return result;
    }

    @NotNull
    public Map<String, PsiElement> getParameterDeclarations() {
        Map<String, PsiElement> parameters = myParameters.getValue();
        if (parameters == null) {
            throw new IllegalStateException("@NotNull method com/intellij/jpa/ql/psi/impl/QlFileImpl.getParameterDeclarations must not return null");
        }
        return parameters;
    }

    /**
     * Fake, renameable PSI element that acts as the declaration of a query parameter. Its parent
     * is the file, and its text range and navigation target are taken from the usage it wraps.
     */
    public class ParameterDefinition extends RenameableFakePsiElement implements PsiNamedElement, NavigationItem {
        private final QlInputParameter myUsage;

        public ParameterDefinition(QlInputParameter parameter) {
            super(QlFileImpl.this);
            myUsage = parameter;
        }

        /**
         * Taken from the usage text and not from the map key, so a bare "?" has an empty name even
         * though its map key is an index.
         */
        public String getName() {
            return getParameterName(myUsage);
        }

        @Nullable
        public TextRange getTextRange() {
            return myUsage.getTextRange();
        }

        @NotNull
        public PsiElement getNavigationElement() {
            QlInputParameter usage = myUsage;
            if (usage == null) {
                throw new IllegalStateException("@NotNull method com/intellij/jpa/ql/psi/impl/QlFileImpl$ParameterDefinition.getNavigationElement must not return null");
            }
            return usage;
        }

        public PsiElement getParent() {
            return getContainingFile();
        }

        public String getTypeName() {
            return "Query Parameter";
        }

        @Nullable
        public Icon getIcon() {
            return PlatformIcons.PARAMETER_ICON;
        }

        /**
         * Equality depends only on the wrapped usage. A definition rebuilt for the same usage
         * after the map is recomputed therefore counts as equal, which isValid depends on.
         */
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParameterDefinition that = (ParameterDefinition) o;

            if (!myUsage.equals(that.myUsage)) return false;

            return true;
        }

        public int hashCode() {
            return myUsage.hashCode();
        }

        /**
         * Stays valid only while the freshly computed parameter map still contains an equal
         * definition. If the usage is no longer the first occurrence of its name, the definition
         * becomes invalid.
         */
        public boolean isValid() {
            return super.isValid() && getParameterDeclarations().containsValue(this);
        }
    }
}
