package com.talvitec.model.core2;

/**
 * Thrown by Document.redo when nothing is left to redo.
 */
public class CannotRedoException extends Exception {
}
