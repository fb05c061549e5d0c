/*
 * Finds the binding class by reflection and calls its static inflate method.
 */
package com.yc.pedometer.ui.activity.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates the view binding named by the first type argument of a base class.
 */
class BindingInflater {

    @SuppressWarnings("unchecked")
    static <VB extends ViewBinding> VB inflate(Object owner, LayoutInflater inflater, ViewGroup parent) {
        Class<?> type = owner.getClass();
        // Walks up from the runtime class until a superclass is parameterized. For
        // TemperatureDetailsActivity this stops at once and argument 0 is
        // ActivityDetailsTemperatureBinding.
        while (!(type.getGenericSuperclass() instanceof ParameterizedType)) {
            type = type.getSuperclass();
        }
        Type vb = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Argument 0 must be a concrete class, not a type variable.
            Class<?> bindingClass = (Class<?>) vb;
            if (parent == null) {
                return (VB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            }
            // attachToParent is false, so the caller decides when the view is attached.
            return (VB) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, with the type named in the message.
            throw new IllegalStateException("cannot inflate " + vb, e);
        }
    }
}
