/*
 * Engine task that, when the engine executes it, hands its stored document to the inspector's
 * compileSystem. The engine argument itself is not used.
 */
package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.model.core2.Document;

/**
 * Compile the system declarations.
 */
final class SystemLoader extends EngineTask {
    private Document document;
    private SystemInspector inspector;
    
    SystemLoader(SystemInspector inspector, Document doc) {
	this.inspector = inspector;
	this.document = doc;
    }

    @Override
    public final void execute(Engine engine) {
        inspector.compileSystem(document);
    }
}
