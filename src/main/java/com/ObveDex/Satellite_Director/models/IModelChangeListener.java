package com.ObveDex.Satellite_Director.models;

/**
 * Told by a ModelChangeObservable what has changed.
 */
public interface IModelChangeListener {
    void onModelChanged(ModelChangeObservable sender, ModelChangeObservable.WhatHasChanged whatChanged);
}
