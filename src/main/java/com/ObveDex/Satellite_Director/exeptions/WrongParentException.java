/*
 * Checked exception without detail; its message is always empty.
 */
package com.ObveDex.Satellite_Director.exeptions;

public class WrongParentException extends Exception {

    public WrongParentException() {
        super("");
    }
}
