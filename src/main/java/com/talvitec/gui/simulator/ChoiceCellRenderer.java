/*
 * Renders each entry of the enabled-transition list as the text TraceCellRenderer.transitionText
 * builds, keeping the default look for selection and focus.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.Transition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an enabled transition as its edges and their labels. */
final class ChoiceCellRenderer extends DefaultListCellRenderer
{
	ChoiceCellRenderer(Simulator simulator)
	{
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
	{
		// The value must be a Transition, since any other object fails the cast.
		return super.getListCellRendererComponent(list, TraceCellRenderer.transitionText((Transition) value), index, selected, focus);
	}
}
