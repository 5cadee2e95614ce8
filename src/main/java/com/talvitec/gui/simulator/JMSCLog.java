/*
 * Shows a message log as a scrolling view, with a LogView as the viewport and a HeaderView as the
 * column header; both are built with this pane. The pane listens to the message model and repaints
 * both views on any addition, removal or change. It listens to the selection model and passes the
 * lowest selected index to the log view, or -1 when nothing is selected. The public static fonts
 * and sizes are read from the "msc" preferences when the class loads, and unregister writes them
 * back.
 */
package com.talvitec.gui.simulator;

import com.talvitec.gui.PreferenceStore;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.SystemDocumentHolder;

public class JMSCLog extends JScrollPane implements ListDataListener, ListSelectionListener {
    LogView logView;
    private HeaderView headerView;
    public static String headerFontName = "SansSerif";
    public static int headerFontStyle = Font.BOLD;
    public static int headerFontSize = 12;
    public static int headerHeight = 18;
    public static String timeLineFontName = "SansSerif";
    public static int timeLineFontSize = 9;
    public static int timeLineWidth = 16;
    public static String logStateFontName = "SansSerif";
    public static int logStateFontStyle = Font.PLAIN;
    public static int logStateFontSize = 12;
    public static String logMessageFontName = "SansSerif";
    public static int logMessageFontStyle = Font.PLAIN;
    public static int logMessageFontSize = 10;
    public static int logEventHeight = 30;
    public static int logEventMargin = 5;
    public static int logRoundCorner = 5;
    public static int logTopMargin = 10;
    public static int logLeftMargin = 10;
    public static int logEventHorizontalSpacing = 10;
    /**
     * Static initializers run in textual order, so this is worked out from the default corner of 5
     * before the preferences load: length 10 and width 10 / 3 = 3. A corner size read from the
     * preferences does not change these two, unless the preferences set them directly.
     */
    public static int logArrowLength = logRoundCorner << 1;
    public static int logArrowWidth = logArrowLength / 3;
    /**
     * Holds the same object as messageModel, seen through the ListModel interface.
     */
    ListModel listModel;
    ListSelectionModel selectionModel;
    private SystemDocumentHolder systemHolder;
    private MessageModel messageModel;

    // Applies the stored "msc" preferences to the public static fields of this class.
    static {
        // A failed class lookup only prints a message, and the defaults above stay in effect.
        try {
            PreferenceStore.loadPrefs(Class.forName("com.talvitec.gui.simulator.JMSCLog"), "msc");
        } catch (ClassNotFoundException e) {
            System.err.println("Do not obfuscate com.talvitec.gui.simulator.JMSCLog");
        }
    }

    /**
     * Writes the current static values back under the "msc" key; a failed class lookup is ignored
     * and nothing is saved.
     */
    public static void unregister() {
        try {
            PreferenceStore.savePrefs(Class.forName("com.talvitec.gui.simulator.JMSCLog"), "msc");
        } catch (ClassNotFoundException e) {
        }
    }

    public JMSCLog(SystemDocumentHolder systemHolder, MessageModel messageModel, ListSelectionModel selectionModel) {
        this.systemHolder = systemHolder;
        this.messageModel = messageModel;
        this.listModel = messageModel;
        this.selectionModel = selectionModel;
        // The views are created before they are installed, and the listeners are added last. Both
        // views receive this pane as their link to the models and the system.
        this.logView = new LogView(this);
        this.headerView = new HeaderView(this);
        this.setViewportView(this.logView);
        this.setColumnHeaderView(this.headerView);
        this.listModel.addListDataListener(this);
        this.selectionModel.addListSelectionListener(this);
        systemHolder.addObserver(new SystemObserver(this));
    }

    /**
     * True for any index at or past the message count. With 3 messages, index 3 gives true and 2
     * gives false; negative indexes give false.
     */
    final boolean isBeyondEnd(int index) {
        if(index >= this.messageModel.getCount()) {
            return true;
        }
        return false;
    }

    final TalvitecSystem getSystem() {
        // Throws ClassCastException if the holder's value is not a TalvitecSystem.
        return (TalvitecSystem)this.systemHolder.getValue();
    }

    public void contentsChanged(ListDataEvent event) {
        // Any list change repaints both views, whatever range the event names.
        this.logView.repaint();
        this.headerView.repaint();
    }

    public void intervalAdded(ListDataEvent event) {
        this.logView.repaint();
        this.headerView.repaint();
    }

    public void intervalRemoved(ListDataEvent event) {
        this.logView.repaint();
        this.headerView.repaint();
    }

    public void valueChanged(ListSelectionEvent event) {
        // With several rows selected, only the lowest one is shown as selected. The view scrolls
        // only when the selection is not empty.
        if(this.selectionModel.isSelectionEmpty()) {
            this.logView.select(-1);
        } else {
            this.logView.select(this.selectionModel.getMinSelectionIndex());
            this.logView.scrollToSelection();
        }
    }
}
