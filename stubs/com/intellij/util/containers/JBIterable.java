// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.JBIterable.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A lazily evaluated iterable with list-like operations.
 */
public abstract class JBIterable<E> implements Iterable<E> {
  public static <E> JBIterable<E> from(final Iterable<? extends E> iterable) {
    if (iterable instanceof JBIterable) return (JBIterable<E>)iterable;
    return new JBIterable<E>() {
      public Iterator<E> iterator() {
        return iterable == null ? Collections.<E>emptyIterator() : (Iterator<E>)iterable.iterator();
      }
    };
  }

  public static <E> JBIterable<E> of(E... elements) {
    final List<E> list = new ArrayList<E>();
    for (E e : elements) {
      if (e != null) list.add(e);
    }
    return from(list);
  }

  public static <E> JBIterable<E> empty() {
    return from(Collections.<E>emptyList());
  }

  private List<E> toListInternal() {
    final List<E> result = new ArrayList<E>();
    for (E e : this) result.add(e);
    return result;
  }

  /**
   * Unlike the platform's lazy JBIterable, each iterator() call here runs the condition over the
   * whole source before returning, so an endless source never yields anything.
   */
  public JBIterable<E> filter(final Condition<? super E> condition) {
    final JBIterable<E> self = this;
    return new JBIterable<E>() {
      public Iterator<E> iterator() {
        final List<E> result = new ArrayList<E>();
        for (E e : self) {
          if (condition.value(e)) result.add(e);
        }
        return result.iterator();
      }
    };
  }

  public <T> JBIterable<T> filter(final Class<T> type) {
    return (JBIterable<T>)filter(new Condition<E>() {
      public boolean value(E e) {
        return type.isInstance(e);
      }
    });
  }

  /**
   * Like filter and flatten, this builds the full mapped list on every iterator() call instead of
   * mapping lazily as the platform does.
   */
  public <T> JBIterable<T> map(final Function<? super E, T> function) {
    final JBIterable<E> self = this;
    return new JBIterable<T>() {
      public Iterator<T> iterator() {
        final List<T> result = new ArrayList<T>();
        for (E e : self) result.add(function.fun(e));
        return result.iterator();
      }
    };
  }

  public <T> JBIterable<T> filterMap(Function<? super E, T> function) {
    return map(function).filter(new Condition<T>() {
      public boolean value(T t) {
        return t != null;
      }
    });
  }

  public <T> JBIterable<T> flatten(final Function<? super E, ? extends Iterable<? extends T>> function) {
    final JBIterable<E> self = this;
    return new JBIterable<T>() {
      public Iterator<T> iterator() {
        final List<T> result = new ArrayList<T>();
        for (E e : self) {
          final Iterable<? extends T> items = function.fun(e);
          if (items != null) {
            for (T t : items) result.add(t);
          }
        }
        return result.iterator();
      }
    };
  }

  /**
   * The source is copied now, unlike the platform's lazy append, so later changes to either
   * iterable are not seen.
   */
  public JBIterable<E> append(Iterable<? extends E> other) {
    final List<E> result = toListInternal();
    for (E e : other) result.add(e);
    return from(result);
  }

  public JBIterable<E> append(E element) {
    final List<E> result = toListInternal();
    if (element != null) result.add(element);
    return from(result);
  }

  public E first() {
    final Iterator<E> iterator = iterator();
    return iterator.hasNext() ? iterator.next() : null;
  }

  public E last() {
    final List<E> list = toListInternal();
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /**
   * @return the only element, or null when there are none or several
   */
  public E single() {
    final List<E> list = toListInternal();
    return list.size() == 1 ? list.get(0) : null;
  }

  public boolean isEmpty() {
    return !iterator().hasNext();
  }

  public int size() {
    return toListInternal().size();
  }

  public JBIterable<E> collect() {
    return from(toListInternal());
  }

  public List<E> toList() {
    return Collections.unmodifiableList(toListInternal());
  }
}
