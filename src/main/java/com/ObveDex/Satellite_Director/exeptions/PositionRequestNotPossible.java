/*
 * Checked exception whose message is always its own class name.
 */
package com.ObveDex.Satellite_Director.exeptions;

public class PositionRequestNotPossible extends Exception {

    public PositionRequestNotPossible() {
        super("PositionRequestNotPossible");
    }
}
