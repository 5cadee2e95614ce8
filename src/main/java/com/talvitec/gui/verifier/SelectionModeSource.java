package com.talvitec.gui.verifier;

import java.util.EventObject;

/**
 * A change of the options, coming from their OptionsHandler.
 */
public class SelectionModeSource extends EventObject {
    SelectionModeSource(OptionsHandler options) {
        super(options);
    }

    public final OptionsHandler getOptions() {
        return (OptionsHandler)getSource();
    }
}
