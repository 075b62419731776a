/*
 * Checked exception with an empty message; it carries no detail.
 */
package com.ObveDex.Satellite_Director.exeptions;

public class NotInitializesException extends Exception{
    public NotInitializesException(){
        super("");
    }
}
