package com.intellij.javaee.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Function;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins several models of one module (deployment descriptor and annotations) into one merged model.
 * Where one value is picked, the last source that answers wins.
 */
public class NewMergedModelUtil {
  private NewMergedModelUtil() {
  }

  /**
   * Says how the elements of a source are found and when two elements of different sources are the same element.
   */
  public abstract static class Joiner<Source, T> {
    public abstract Collection<? extends T> map(Source source);

    /**
     * Elements with equal keys are joined; a null key keeps the element on its own.
     */
    @Nullable
    public abstract Object key(T t);

    @NotNull
    protected T joinInner(@Nullable T prev, T next) {
      // The first element with a key is kept as it is; only later ones are merged into what is
      // already held.
      return prev == null ? next : createMergedImplementation(prev, next);
    }

    @NotNull
    protected abstract T createMergedImplementation(T prev, T next);

    /**
     * An element for which this holds is kept on its own, as if its key were null.
     */
    protected boolean shouldNotBeMerged(T element) {
      return false;
    }
  }

  /**
   * Joined elements are wrapped in a merged object made by createMergedImplementation.
   */
  public abstract static class SimpleJoiner<Source, T> extends Joiner<Source, T> {
  }

  /**
   * Of the joined elements the later one is kept.
   */
  public abstract static class NextJoiner<Source, T> extends Joiner<Source, T> {
    @NotNull
    protected T createMergedImplementation(T prev, T next) {
      return next;
    }
  }

  /**
   * Joins elements that stand for a source member (a class, a method); an element of the annotation model is replaced
   * by the one currently kept for its member.
   */
  public abstract static class AnnoJoiner<Source, T, M extends PsiElement> extends Joiner<Source, T> {
    @Nullable
    protected abstract M getPsiMember(T element);

    @Nullable
    protected abstract T getCurrentJam(T next, M psiMember);

    @NotNull
    protected T joinInner(@Nullable T prev, T next) {
      // The swap is only made when something is already held and the new element is not a
      // descriptor element.
      if (prev != null && !(next instanceof DomElement)) {
        final M member = getPsiMember(next);
        // An invalid member is not asked for its current element, and the element is joined as it
        // came.
        if (member != null && member.isValid()) {
          final T current = getCurrentJam(next, member);
          if (current != null) next = current;
        }
      }
      return super.joinInner(prev, next);
    }
  }

  public static <Source, T> List<T> join(Source[] sources, Joiner<Source, T> joiner) {
    return join(Arrays.asList(sources), joiner);
  }

  public static <Source, T> List<T> join(Collection<? extends Source> sources, Joiner<Source, T> joiner) {
    // Remembers the result slot of each key, so joined elements stay at the position where their
    // key first appeared.
    final Map<Object, Integer> indices = new LinkedHashMap<Object, Integer>();
    final List<T> result = new ArrayList<T>();
    for (Source source : sources) {
      for (T t : joiner.map(source)) {
        if (t == null) continue;
        // Sources A [x with key k, y with no key] and B [z with key k] give [join(x, z), y].
        // Elements without a key are never stored and are never joined.
        final Object key = joiner.shouldNotBeMerged(t) ? null : joiner.key(t);
        final Integer index = key == null ? null : indices.get(key);
        if (index == null) {
          if (key != null) indices.put(key, result.size());
          result.add(t);
        }
        else {
          result.set(index, joiner.joinInner(result.get(index), t));
        }
      }
    }
    return result;
  }

  public static <T, V> GenericValue<V> joinValue(T[] sources, Function<T, ? extends GenericValue<V>> function) {
    return joinValue(Arrays.asList(sources), function);
  }

  /**
   * The value of the last source whose value is set.
   */
  public static <T, V> GenericValue<V> joinValue(final Collection<? extends T> sources, final Function<T, ? extends GenericValue<V>> function) {
    // The value is looked up again on each call, so it follows later changes in the sources.
    return new GenericValue<V>() {
      public String getStringValue() {
        final GenericValue<V> value = findValue();
        return value == null ? null : value.getStringValue();
      }

      public V getValue() {
        final GenericValue<V> value = findValue();
        return value == null ? null : value.getValue();
      }

      @Nullable
      private GenericValue<V> findValue() {
        final List<T> list = new ArrayList<T>(sources);
        for (int i = list.size() - 1; i >= 0; i--) {
          final GenericValue<V> value = function.fun(list.get(i));
          // A value counts as set when it resolved or has text, so an unresolved descriptor value
          // with text still wins over earlier sources.
          if (value != null && (value.getValue() != null || value.getStringValue() != null)) return value;
        }
        return null;
      }
    };
  }

  public static <T, V> List<GenericValue<V>> joinValues(T[] sources, Function<T, ? extends Collection<? extends GenericValue<V>>> function) {
    return joinValues(Arrays.asList(sources), function);
  }

  /**
   * The values of all sources; a value whose text was already given by an earlier source is left out.
   */
  public static <T, V> List<GenericValue<V>> joinValues(Collection<? extends T> sources, Function<T, ? extends Collection<? extends GenericValue<V>>> function) {
    final Map<Object, GenericValue<V>> result = new LinkedHashMap<Object, GenericValue<V>>();
    final List<GenericValue<V>> unnamed = new ArrayList<GenericValue<V>>();
    for (T source : sources) {
      final Collection<? extends GenericValue<V>> values = function.fun(source);
      if (values == null) continue;
      for (GenericValue<V> value : values) {
        // The key is the resolved value, or else the text. The first source to give a key wins,
        // unlike joinValue, where the last one does.
        final Object key = value.getValue() != null ? value.getValue() : value.getStringValue();
        if (key == null) {
          unnamed.add(value);
        }
        else if (!result.containsKey(key)) {
          result.put(key, value);
        }
      }
    }
    final List<GenericValue<V>> list = new ArrayList<GenericValue<V>>(result.values());
    // Values with neither a value nor text are all kept and placed after the keyed ones.
    list.addAll(unnamed);
    return list;
  }

  public static <T, V> V findLast(T[] sources, Function<T, V> function, V defaultValue) {
    return findLast(Arrays.asList(sources), function, defaultValue);
  }

  /**
   * The last non-null answer of the sources, or the default.
   */
  public static <T, V> V findLast(Collection<? extends T> sources, Function<T, V> function, V defaultValue) {
    final List<T> list = new ArrayList<T>(sources);
    for (int i = list.size() - 1; i >= 0; i--) {
      final V value = function.fun(list.get(i));
      if (value != null) return value;
    }
    return defaultValue;
  }

  /**
   * The answer of the last source that has a key, or the default.
   */
  public static <T, V> V findLast(Collection<? extends T> sources, Function<T, ?> key, Function<T, V> function, V defaultValue) {
    final List<T> list = new ArrayList<T>(sources);
    for (int i = list.size() - 1; i >= 0; i--) {
      final T t = list.get(i);
      // Sources without a key are skipped even if the function would answer for them.
      if (key.fun(t) == null) continue;
      final V value = function.fun(t);
      if (value != null) return value;
    }
    return defaultValue;
  }

  public static <T, V> V findDom(T[] sources, Function<T, V> function, V defaultValue) {
    return findDom(Arrays.asList(sources), function, defaultValue);
  }

  /**
   * The answer of the last source that is a deployment descriptor element, taken whole, or the default.
   */
  public static <T, V> V findDom(Collection<? extends T> sources, Function<T, V> function, V defaultValue) {
    final List<T> list = new ArrayList<T>(sources);
    for (int i = list.size() - 1; i >= 0; i--) {
      final T t = list.get(i);
      // Sources that are not descriptor elements are never asked.
      if (!(t instanceof DomElement)) continue;
      final V value = function.fun(t);
      if (value != null) return value;
    }
    return defaultValue;
  }

  /**
   * Base of the merged elements: the joined implementations, with the model element's answers taken from them.
   */
  public static class MyMergedObject<T> implements MergedObject<T>, CommonModelElement {
    protected final List<T> myTs;

    protected MyMergedObject(final T... ts) {
      // The implementations are copied, so later changes to the caller's array or list do not
      // reach this object.
      myTs = new ArrayList<T>(Arrays.asList(ts));
    }

    protected MyMergedObject(final List<T> ts) {
      myTs = new ArrayList<T>(ts);
    }

    public List<T> getImplementations() {
      return Collections.unmodifiableList(myTs);
    }

    public MyMergedObject<T> addImplementation(T t) {
      // The hash code depends on the implementations, so adding one changes it while the object
      // sits in a hash-based collection.
      myTs.add(t);
      return this;
    }

    public boolean isValid() {
      for (T t : myTs) {
        if (t instanceof CommonModelElement && !((CommonModelElement)t).isValid()) return false;
      }
      return true;
    }

    @Nullable
    public Module getModule() {
      // The module and the PSI manager come from the first implementation that is a model element,
      // while the identifying element comes from the last one that has it.
      for (T t : myTs) {
        if (t instanceof CommonModelElement) {
          final Module module = ((CommonModelElement)t).getModule();
          if (module != null) return module;
        }
      }
      return null;
    }

    public PsiManager getPsiManager() {
      for (T t : myTs) {
        if (t instanceof CommonModelElement) return ((CommonModelElement)t).getPsiManager();
      }
      // Null when no implementation is a model element.
      return null;
    }

    @Nullable
    public PsiElement getIdentifyingPsiElement() {
      for (int i = myTs.size() - 1; i >= 0; i--) {
        final T t = myTs.get(i);
        if (t instanceof CommonModelElement) {
          final PsiElement element = ((CommonModelElement)t).getIdentifyingPsiElement();
          if (element != null) return element;
        }
      }
      return null;
    }

    @Nullable
    public PsiFile getContainingFile() {
      final PsiElement element = getIdentifyingPsiElement();
      return element == null ? null : element.getContainingFile();
    }

    public boolean equals(Object o) {
      // Equal only for the same class with the same implementations in the same order.
      return o instanceof MyMergedObject && o.getClass() == getClass() && myTs.equals(((MyMergedObject)o).myTs);
    }

    public int hashCode() {
      return myTs.hashCode();
    }
  }
}
