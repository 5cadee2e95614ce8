package com.talvitec.gui;

/**
 *  This exception is thrown when the end-user intentionally aborts some
 *  process.
 *
 */
public final class UserAbortException extends RuntimeException { }
