/*
 * Routes a generic criteria handler call to a typed process method. The resolver type V and
 * criteria type C are read from the subclass's declared generic superclass.
 */
package com.security;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;

import java.lang.reflect.ParameterizedType;

public abstract class TypedCriteriaHandler<V, C> implements CriteriaHandler {

  @Override
  public final String getHandlerKey() {
    return getCriteriaClass().getSimpleName();
  }

  @Override
  public final void apply(CriteriaHandler handler, ViewBaseCriteria criteria) {
    // This works only when the subclass extends this class directly with concrete type arguments.
    // Class.cast throws ClassCastException when handler or criteria is not of those types.
    Class<V> rType =
        (Class<V>)
            ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    Class<C> cType = getCriteriaClass();
    process(rType.cast(handler), cType.cast(criteria));
  }

  public abstract void process(final V resolver, final C criteria);

  @SuppressWarnings("unchecked")
  private Class<C> getCriteriaClass() {
    return (Class<C>)
        ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
  }
}
