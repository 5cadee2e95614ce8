package com.talvitec.gui;

/**
 * Base of the tasks that the inspector queues for the engine.
 */
public abstract class EngineTask implements Task {
}
