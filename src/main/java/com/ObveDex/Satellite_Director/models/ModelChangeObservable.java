package com.ObveDex.Satellite_Director.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its listeners and tells each of them what has changed.
 */
public abstract class ModelChangeObservable {

    public enum WhatHasChanged {
        MageticPosition,
        Satellite,
        Position,
        Accuracy
    }

    private final List<IModelChangeListener> _listeners = new ArrayList<IModelChangeListener>();

    /**
     * A listener that is registered already is kept once, so registering again on every resume
     * is harmless.
     */
    public void registerModelCHangeListener(IModelChangeListener listener) {
        if (!_listeners.contains(listener))
            _listeners.add(listener);
    }

    protected void notifyModelChanged(WhatHasChanged whatChanged) {
        for (IModelChangeListener listener : new ArrayList<IModelChangeListener>(_listeners))
            listener.onModelChanged(this, whatChanged);
    }
}
