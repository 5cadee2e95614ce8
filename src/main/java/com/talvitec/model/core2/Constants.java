package com.talvitec.model.core2;

import java.awt.Color;

/**
 * Colours with which the simulator draws templates.
 */
public interface Constants {
	Color PROCESS_FILL_COL = new Color(255, 255, 240);
}
