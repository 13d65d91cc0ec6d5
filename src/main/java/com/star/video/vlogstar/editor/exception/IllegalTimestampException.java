/*
 * Checked exception for an illegal timestamp, thrown without any message or cause.
 */
package com.star.video.vlogstar.editor.exception;

public class IllegalTimestampException extends Exception{
    public IllegalTimestampException(){
        super();
    }
}
