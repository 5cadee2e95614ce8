package com.talvitec.gui;

import com.talvitec.engine.Engine;

/**
 * A job that runs on the engine thread with the engine in hand.
 */
public interface Task {
    void execute(Engine engine) throws Exception;
}
