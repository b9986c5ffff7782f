package com.minoza.carmozo.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list that holds its items weakly, so that being in it keeps nothing alive. Iteration goes over
 * a copy of the items still alive, so an item may add or remove items while it is visited.
 */
public class WeakList<T> implements Iterable<T> {

    private final List<WeakReference<T>> mItems = new ArrayList<>();

    public synchronized void add(T item) {
        mItems.add(new WeakReference<>(item));
    }

    public synchronized void remove(T item) {
        for (Iterator<WeakReference<T>> i = mItems.iterator(); i.hasNext(); ) {
            T held = i.next().get();
            if (held == null || held == item) {
                i.remove();
            }
        }
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> alive = new ArrayList<>();
        for (WeakReference<T> reference : mItems) {
            if (reference.get() != null) {
                alive.add(reference.get());
            }
        }
        return alive.iterator();
    }
}
