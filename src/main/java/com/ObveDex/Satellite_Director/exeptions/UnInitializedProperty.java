/*
 * Checked exception with an optional detail message; without one the message is empty.
 */
package com.ObveDex.Satellite_Director.exeptions;

public class UnInitializedProperty extends Exception{

    public UnInitializedProperty() {
        super("");
    }

    public UnInitializedProperty(String detailMessage) {
        super(detailMessage);
    }
}
