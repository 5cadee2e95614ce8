package com.talvitec.model.core2;

import java.awt.Color;

/**
 * Colours with which the editor and the simulator draw templates.
 */
public interface Constants {
	Color PROCESS_FILL_COL = new Color(255, 255, 240);
	Color LOCATION_FILL_COL = new Color(168, 192, 255);
	Color LOCATION_BORDER_COL = Color.BLACK;
	Color EDGE_COL = Color.BLACK;
	Color NAIL_COL = Color.GRAY;
	Color NAME_COL = new Color(128, 0, 128);
	Color INVARIANT_COL = new Color(128, 0, 128);
	Color SELECT_COL = new Color(192, 128, 0);
	Color GUARD_COL = new Color(0, 128, 0);
	Color SYNC_COL = new Color(0, 160, 224);
	Color ASSIGNMENT_COL = new Color(0, 0, 255);
	Color COMMENTS_COL = Color.DARK_GRAY;
	Color SELECTED_COL = new Color(0, 0, 255);
	Color MARKED_COL = Color.RED;
	Color ERROR_COL = Color.RED;
}
