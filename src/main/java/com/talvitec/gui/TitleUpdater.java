package com.talvitec.gui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

/**
 * Updates the window title to reflect the current document name.
 */
final class TitleUpdater extends AbstractEventListener {
    private SystemInspector inspector;

    TitleUpdater(SystemInspector inspector){
	this.inspector = inspector;
    }
    
    public final void propertyChanged(Property p, String component, Object chg, Object to) {
	// On macOS the title is the bare file name, or "Untitled". Elsewhere the application name is
	// added, e.g. "a.xml" gives "a.xml - TALVITEC".
	String filename = (String)to;
	if (UiBuilder.isMacOSX()) {
	    if (filename == null || filename.length() == 0)
		filename = "Untitled";
	}
	else if (filename != null && filename.length() > 0)
	    filename = filename + " - TALVITEC";
	else
	    filename = "TALVITEC";
	
	inspector.setTitle(filename);
    }
}
