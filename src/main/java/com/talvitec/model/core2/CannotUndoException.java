package com.talvitec.model.core2;

/**
 * Thrown by Document.undo when nothing is left to undo.
 */
public class CannotUndoException extends Exception {
}
