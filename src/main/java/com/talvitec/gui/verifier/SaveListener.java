package com.talvitec.gui.verifier;

/**
 * Hears that the options changed.
 */
public interface SaveListener {
    void updateSelectionMode(SelectionModeSource source);
}
