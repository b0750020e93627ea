/*
 * Adds a gutter icon to Spring Data repository classes that navigates to their custom
 * implementation class. collectNavigationMarkers keeps only repository classes, gathers the beans
 * mapped from the class and the JPA repositories configuration beans behind them, and then asks
 * getCustomImplementation for a target. getBeanNames, getPostfix and getImplClass feed that
 * lookup. The target comes either from an explicit custom-impl reference on a matching repository
 * element or from appending a postfix to the repository's qualified name.
 */
package com.intellij.spring.data.annotators;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringIcons;
import com.intellij.spring.data.SpringDataBundle;
import com.intellij.spring.data.model.jpa.JpaRepositories;
import com.intellij.spring.data.model.jpa.JpaRepository;
import com.intellij.spring.data.util.SpringDataUtil;
import com.intellij.spring.java.SpringJavaClassInfo;
import com.intellij.spring.model.jam.utils.SpringJamUtils;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.beans.JamSpringBeanPointer;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.containers.HashSet;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataRepositoryAnnotator extends RelatedItemLineMarkerProvider {

    /**
     * Fallback suffix used when a configured postfix is empty or blank, so com.foo.UserRepo
     * resolves to com.foo.UserRepoImpl.
     */
    @NonNls
    private static final String IMPL_POSTFIX = "Impl";

    @Override
    protected void collectNavigationMarkers(@NotNull PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> result) {

        if (!(psiElement instanceof PsiClass)) {
            return;
        }

        final PsiClass psiClass = (PsiClass) psiElement;
        if (!SpringDataUtil.isRepository(psiClass)) {
            return;
        }

        final SpringJavaClassInfo info = SpringJavaClassInfo.getSpringJavaClassInfo(psiClass);
        // Beans produced from this class; with none, no repositories configuration can refer to
        // it, so no marker is made.
        final List<JamSpringBeanPointer> mappedBeans = info.getStereotypeMappedBeans();
        if (mappedBeans.isEmpty()) {
            return;
        }

        final Module module = ModuleUtil.findModuleForPsiElement(psiElement);
        final Set<DomSpringBean> configurationBeans = SpringJamUtils.getStereotypeConfigurationBeans(SpringJavaClassInfo.getApplicationContextProcessor(psiClass), mappedBeans, module);

        // Only JpaRepositories configuration beans are kept; other configuration bean kinds carry
        // no postfix or custom-impl settings here.
        final Set<JpaRepositories> repositorieses = new HashSet<JpaRepositories>();
        for (DomSpringBean configurationBean : configurationBeans) {
            if (configurationBean instanceof JpaRepositories) {
                repositorieses.add((JpaRepositories) configurationBean);
            }
        }

        if (repositorieses.isEmpty()) {
            return;
        }

        // Bean names let the lookup find explicit repository entries in the configuration that
        // describe this class.
        final PsiClass customImpl = getCustomImplementation(psiClass, repositorieses, getBeanNames(mappedBeans));
        if (customImpl == null) {
            return;
        }

        final NavigationGutterIconBuilder<PsiElement> builder = NavigationGutterIconBuilder.create(SpringIcons.PARENT_GUTTER)
            .setTargets(new PsiElement[]{customImpl})
            .setTooltipText(SpringDataBundle.message("goto.custom.implementation.title", customImpl.getQualifiedName()));

        // The marker is anchored to the class name identifier rather than the whole class element.
        result.add(builder.createLineMarkerInfo(psiClass.getNameIdentifier()));

    }

    @NotNull
    private static Set<String> getBeanNames(List<JamSpringBeanPointer> mappedBeans) {
        final Set<String> names = new HashSet<String>();
        for (JamSpringBeanPointer bean : mappedBeans) {
            names.add(bean.getName());
        }
        return names;
    }

    @Nullable
    private static PsiClass getCustomImplementation(@NotNull PsiClass psiClass, @NotNull Set<JpaRepositories> repositorieses, Set<String> beanNames) {
        final Set<String> postfixes = new HashSet<String>();
        // The first repository entry whose bean name matches decides the result outright. An
        // explicit custom-impl reference returns that bean's class, or null if it does not
        // resolve, without trying any postfix. Otherwise the entry's own postfix is used.
        for (JpaRepositories repositoriesList : repositorieses) {
            for (JpaRepository jpaRepository : repositoriesList.getRepositories()) {
                if (beanNames.contains(jpaRepository.getBeanName())) {
                    if (DomUtil.hasXml(jpaRepository.getCustomImplRef())) {
                        final SpringBeanPointer ref = jpaRepository.getCustomImplRef().getValue();
                        return ref != null ? ref.getBeanClass() : null;
                    }
                    else {
                        return getImplClass(psiClass, getPostfix(jpaRepository.getRepositoryImplPostfix()));
                    }
                }
            }
            // Reached only when no entry of this configuration matched, so its postfix is kept as
            // a fallback candidate.
            postfixes.add(getPostfix(repositoriesList.getRepositoryImplPostfix()));
        }
        // Postfixes are tried in set order and the first class found wins; for example, "Impl" and
        // "Custom" probe UserRepoImpl and UserRepoCustom.
        for (String postfix : postfixes) {
            final PsiClass result = getImplClass(psiClass, postfix);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * A blank or unset attribute falls back to IMPL_POSTFIX, so the result is never empty.
     */
    private static String getPostfix(GenericAttributeValue<String> postfix) {
        String postfixValue = postfix.getStringValue();
        if (StringUtil.isEmptyOrSpaces(postfixValue)) {
            postfixValue = IMPL_POSTFIX;
        }
        return postfixValue;
    }

    @Nullable
    private static PsiClass getImplClass(@NotNull PsiClass psiClass, @NotNull String postfix) {
        final String qualifiedName = psiClass.getQualifiedName();
        // A class without a qualified name cannot be paired with an implementation by name.
        if (qualifiedName != null) {
            final Project project = psiClass.getProject();
            // The all-scope search also finds implementation classes in libraries and other
            // modules, not only in this module.
            return JavaPsiFacade.getInstance(project).findClass(qualifiedName + postfix, GlobalSearchScope.allScope(project));
        }
        return null;
    }

}
