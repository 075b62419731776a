package com.ObveDex.Satellite_Director.models;

import java.io.Serializable;

/**
 * The base of what the finder points at. Serializable, so that a choice can travel in an Intent.
 */
public abstract class FinderObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
