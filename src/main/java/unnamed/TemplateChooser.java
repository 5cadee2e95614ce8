package unnamed;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user tick some of a list of names.
 */
public final class TemplateChooser {
    private TemplateChooser() {
    }

    /** Shows one check box a name; on OK marks the ticked ones in selected and returns true. */
    public static boolean choose(Component parent, String title, String[] names, boolean[] selected) {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            boxes[i] = new JCheckBox(names[i], selected[i]);
            panel.add(boxes[i]);
        }
        if (JOptionPane.showConfirmDialog(parent, new JScrollPane(panel), title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            selected[i] = boxes[i].isSelected();
        }
        return true;
    }
}
