package unnamed;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A dialog of check boxes that chooses some of a list of names. */
public class SelectionDialog {

	/** Shows the names checked as in selected; on OK, stores the choice in selected and returns true. */
	public static boolean showDialog(Frame owner, String title, String[] names, boolean[] selected) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		JCheckBox[] boxes = new JCheckBox[names.length];
		for (int i = 0; i < names.length; i++)
			panel.add(boxes[i] = new JCheckBox(names[i], selected[i]));
		JScrollPane pane = new JScrollPane(panel);
		pane.setPreferredSize(new java.awt.Dimension(250, Math.min(300, panel.getPreferredSize().height + 10)));
		if (JOptionPane.showConfirmDialog(owner, pane, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		for (int i = 0; i < names.length; i++)
			selected[i] = boxes[i].isSelected();
		return true;
	}
}
