/*
 * Checks that the delete action removes only the selected text of the component set as focused.
 */
package com.talvitec.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import org.junit.Test;

public class DeleteActionTest {
    @Test
    public void deleteRemovesTheSelectionOfTheFocusedText() {
        ClipboardActions actions = new ClipboardActions();
        JTextField field = new JTextField("guard x > 1");
        actions.focusedComponent = field;
        // The selection covers the six characters "guard " (including the space), leaving "x > 1".
        field.select(0, 6);
        actions.getDeleteAction().actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "delete"));
        assertEquals("x > 1", field.getText());
    }
}
