/*
 * Keeps a registry of manipulator factories, keyed by the element class each factory targets, and
 * hands back manipulators for a model element. Extensions fill the registry when it is constructed
 * by calling registerManipulator on it. getManipulator gathers matching manipulators from every
 * filtered implementation of the element and merges them into one proxy through a shared
 * ModelMerger. That merger is also set up to fan PersistenceAction calls out to each enabled child
 * action, so one merged action can stand for several.
 */
package com.intellij.persistence;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ReflectionCache;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.JavaMethod;
import com.intellij.util.xml.ModelMerger;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ManipulatorsRegistryImpl implements ManipulatorsRegistry {

  /**
   * Maps each target class to the factories registered for it; each factory builds a new
   * manipulator for the element it is given.
   */
  private final MultiValuesMap<Class, Function> myManipulatorsMap = new MultiValuesMap<Class, Function>();
  private final ModelMerger myModelMerger = DomService.getInstance().createModelMerger();

  public ManipulatorsRegistryImpl() {
    // Each extension gets this partly built registry and registers its manipulators before the
    // merge strategies below are added.
    final Consumer<ManipulatorsRegistry>[] registryExtensions = Extensions.getExtensions(EP_NAME);
    for (Consumer<ManipulatorsRegistry> registryConsumer : registryExtensions) {
      registryConsumer.consume(this);
    }
    myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {

      public boolean accepts(Method method) {
        // Handles only void methods declared directly on PersistenceAction; inherited or non-void
        // methods go to other strategies.
        return PersistenceAction.class.equals(method.getDeclaringClass()) && void.class.equals(method.getReturnType());
      }

      @Override
      public Object invokeMethod(JavaMethod method, PersistenceAction proxy, Object[] args, List<PersistenceAction> implementations) throws IllegalAccessException, InvocationTargetException {
        for (PersistenceAction implementation: implementations) {
          // Disabled child actions are skipped, so a merged action runs only its enabled parts.
          if (!implementation.getPresentation().isEnabled()) continue;
          method.invoke(implementation, args);
        }
        return null;
      }
    });
    myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {

      public boolean accepts(Method method) {
        return PersistenceAction.class.equals(method.getDeclaringClass()) && boolean.class.equals(method.getReturnType());
      }

      @Override
      public Object invokeMethod(JavaMethod method, PersistenceAction proxy, Object[] args, List<PersistenceAction> implementations) throws IllegalAccessException, InvocationTargetException {
        // Starts at true, so the result is true when no child is enabled; otherwise it is the AND
        // of the enabled children, e.g. true, false and a disabled child gives false.
        boolean result = true;
        for (PersistenceAction implementation: implementations) {
          if (!implementation.getPresentation().isEnabled()) continue;
          final Object value = method.invoke(implementation, args);
          result = result && Boolean.TRUE.equals(value);
        }
        return result;
      }
    });
    myModelMerger.addMergingStrategy(PersistenceAction.class, new ModelMerger.MergingStrategy<PersistenceAction>() {

      public PersistenceAction mergeChildren(final Class<PersistenceAction> type, final List<PersistenceAction> children) {
        // Child lists of PersistenceAction type are merged recursively with the same merger, so
        // the nested children are merged actions too.
        return myModelMerger.mergeModels(type, children);
      }
    });
  }

  public <T, V extends T, M extends PersistenceManipulator<T>, N extends M> M getManipulator(final V element, final Class<N> manipulatorClass) {
    // The set gathers manipulators across all implementations and drops ones that are equal by
    // their own equals.
    final THashSet<N> manipulators = new THashSet<N>();
    for (V impl : ModelMergerUtil.<V>getFilteredImplementations(element)) {
      getManipulatorsInternal(impl, manipulatorClass, manipulators);
    }
    // Returns null when nothing matched, otherwise one merged proxy of the requested manipulator
    // type over all collected manipulators.
    return manipulators.isEmpty() ? null : (M) myModelMerger.mergeModels(manipulatorClass, manipulators);
  }

  public <T> void registerManipulator(final Class<? extends T> targetClass, final Class<? extends PersistenceManipulator<T>> manipulatorClass) {
    class MyFactory<T> implements Function<T, PersistenceManipulator<T>> {

      private final Constructor<? extends PersistenceManipulator<T>> myConstructor;

      MyFactory(final Class<? extends PersistenceManipulator<T>> manipulatorClass) {
        // Takes the first public constructor and later calls it with the element as its only
        // argument.
        myConstructor = (Constructor<? extends PersistenceManipulator<T>>) manipulatorClass.getConstructors()[0];
      }

      public PersistenceManipulator<T> fun(final T t) {
        try {
          return myConstructor.newInstance(t);
        }
        catch (InvocationTargetException e) {
          // A RuntimeException from the constructor is rethrown unwrapped; other failures trip the
          // assertion and, with assertions off, end in a null result.
          Throwable target = e.getTargetException();
          if (target instanceof RuntimeException) {
            throw (RuntimeException)target;
          }
          assert false : target;
        }
        catch (RuntimeException e) {
          throw e;
        }
        catch (Exception e) {
          assert false : e;
        }
        return null;
      }

      @Override
      public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyFactory myFactory = (MyFactory)o;

        // Two factories are equal exactly when they wrap the same constructor.
        if (!myConstructor.equals(myFactory.myConstructor)) return false;

        return true;
      }

      @Override
      public int hashCode() {
        return myConstructor.hashCode();
      }
    }
    myManipulatorsMap.put(targetClass, new MyFactory(manipulatorClass));
  }

  public PersistenceAction getMergedPersistenceAction(final Collection<PersistenceAction> children) {
    return myModelMerger.mergeModels(PersistenceAction.class, children);
  }

  @SuppressWarnings({"unchecked"})
  private <T, V extends T> void getManipulatorsInternal(final Object element, final Class<V> manipulatorClass, Collection<T> manipulators) {
    final Class<? extends Object> clazz = element.getClass();
    for (Map.Entry<Class, Collection<Function>> entrySet : myManipulatorsMap.entrySet()) {
      // A key matches when the element's runtime class can be assigned to it, so a factory
      // registered for a base class also serves its subclasses.
      if (ReflectionCache.isAssignable(entrySet.getKey(), clazz)) {
        for (Function fun : entrySet.getValue()) {
          final Object manipulator = fun.fun(element);
          // Every matching factory builds a manipulator, but only those whose class fits the
          // requested manipulator class are kept.
          if (ReflectionCache.isAssignable(manipulatorClass, manipulator.getClass())) {
            manipulators.add((T)manipulator);
          }
        }
      }
    }
  }

}
