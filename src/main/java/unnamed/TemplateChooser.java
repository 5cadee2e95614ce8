package unnamed;

import java.awt.Frame;

/**
 * Lets the user tick some of a list of names.
 */
public final class TemplateChooser {
    private TemplateChooser() {
    }

    /** Shows one check box a name; on OK marks the ticked ones in selected and returns true. */
    public static boolean choose(Frame parent, String title, String[] names, boolean[] selected) {
        return SelectionDialog.showDialog(parent, title, names, selected);
    }
}
