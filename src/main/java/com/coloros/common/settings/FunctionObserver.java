package com.coloros.common.settings;

import androidx.lifecycle.Observer;

import ka.l_2;

import la.h_2;

import x9.c_2;

/**
 * Adapts a function to a LiveData Observer. Equality and hashCode follow the wrapped function, so
 * two wrappers around one function compare equal.
 */
final class FunctionObserver implements Observer, h_2 {
    private final l_2 function;

    public FunctionObserver(l_2 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // The other object must be both an Observer and an h_2 before the delegates are compared.
        if ((obj instanceof Observer) && (obj instanceof h_2)) {
            return la.l_2.a(getFunctionDelegate(), ((h_2) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final c_2 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
