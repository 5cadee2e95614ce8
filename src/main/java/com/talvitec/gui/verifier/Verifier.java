/*
 * A panel for editing, loading, saving and checking a list of queries. The constructor fills its
 * components from XML, then attaches the query list model, the cell renderers and a selection
 * listener. A saved flag tracks unsaved work. Edits to a query's formula or comment documents and
 * added or removed list entries clear it. reset, load and a successful write set it. Files are
 * written in ISO-8859-1 as an escaped comment block plus the formula for each query. checkQueries
 * hands the selected non-empty queries to a Verification task, which reports back through
 * addStatus.
 */
package com.talvitec.gui.verifier;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.gui.ZoomablePanel;
import com.talvitec.model.core2.Document;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.PlainDocument;

import unnamed.FileChooserHelper;

public class Verifier extends ZoomablePanel implements SaveListener, DocumentListener, ListDataListener {
    static ResourceBundle locale = ResourceBundle.getBundle("locale.Verifier");
    protected static final String SELECT = "com/talvitec/resource/images/selectedQuery.gif";
    protected static final String OKAY = "com/talvitec/resource/images/queryOkay.gif";
    protected static final String NOT_OKAY = "com/talvitec/resource/images/queryNotOkay.gif";
    protected static final String UNKNOWN = "com/talvitec/resource/images/queryUnknown.gif";
    JList queryList;
    QueryListModel queryModel;
    JButton toggle;
    boolean queryVisible = true;
    JTextArea propertyEditor;
    JTextArea commentEditor;
    private JList statusList;
    private DefaultListModel statusModel = new DefaultListModel();
    FileChooserHelper qFile;
    /**
     * A shared placeholder document for both editors while no query is loaded.
     */
    PlainDocument emptyDoc = new PlainDocument();
    private SystemInspector inspector;
    OptionsHandler options;
    public AbstractAction newQueriesAction = new NewQueriesAction(this);
    public AbstractAction openQueriesAction = new OpenQueriesAction(this);
    public AbstractAction saveQueriesAction = new SaveQueriesAction(this);
    public AbstractAction saveQueriesAsAction = new SaveQueriesAsAction(this);
    public AbstractAction newQueryAction = new NewQueryAction(this);
    public AbstractAction deleteQueryAction = new DeleteQueryAction(this);
    public AbstractAction checkQueryAction = new CheckQueryAction(this);
    public AbstractAction toggleCommentsAction = new ToggleCommentsAction(this);
    /**
     * Starts true; close and save prompts appear only once it is false.
     */
    private boolean saved = true;
    private static char[] hexDigit = new char[]{'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public final void save() {
        // With a known file, the queries are written even when nothing changed. With no file, the
        // user is asked for one only if there are unsaved changes; otherwise nothing happens.
        if(this.qFile.hasFile()) {
            this.writeQueries();
        } else if(!this.saved) {
            this.saveAs();
        }

    }

    public Verifier(SystemInspector inspector) {
        this.inspector = inspector;
        this.qFile = new FileChooserHelper(inspector);
        this.qFile.addFilter("q", locale.getString("v_queriesFile"), true);
        // This class never assigns queryList, statusList or the editors itself, and the lines
        // below use queryList and statusList right away, so this insertion must come first.
        new TaggedSwingEngine(this).insert("xml/Verifier.xml", this);
        this.queryModel = new QueryListModel(this);
        // Registered so that adding or removing queries clears the saved flag.
        this.queryModel.addListDataListener(this);
        this.queryList.setModel(this.queryModel);
        this.queryList.setCellRenderer(new QueryCellRenderer(this));
        this.queryList.addListSelectionListener(new QuerySelectionListener(this));
        this.queryList.setSelectedIndex(0);
        this.statusList.setModel(this.statusModel);
        // The status list takes the panel's background colour.
        this.statusList.setBackground(this.getBackground());
        this.statusList.setCellRenderer(new StatusCellRenderer(this));
    }

    public final void updateSelectionMode(SelectionModeSource source) {
        // The verifier options decide whether one query or several ranges of queries can be
        // selected for checking.
        this.queryList.getSelectionModel().setSelectionMode(source.getOptions().isSingleSelection() ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public final void resetStatuses() {
        // Sets every query back to status 4, the status also used for edited and unchecked
        // queries.
        for(int i = 0; i < this.queryModel.size(); ++i) {
            this.queryModel.setStatus(i, 4);
        }

    }

    /**
     * reset runs first, so the old file target is cleared before the new file is read. When
     * queries were read, this panel listens to each query's formula and comment documents, so any
     * edit marks the list unsaved. Otherwise both editors are disabled and switched to the shared
     * empty document.
     */
    public final void load(URL url) throws IOException {
        // Stays false when reading fails after the file opened, so the partial list neither gets
        // the file as its save target nor counts as saved.
        boolean read = false;
        try {
            this.reset();
            if(this.queryModel.load(url) > 0) {
                this.propertyEditor.setEnabled(true);
                this.commentEditor.setEnabled(true);
                this.queryList.setSelectedIndex(0);

                for(int i = 0; i < this.queryModel.size(); ++i) {
                    Query query = (Query)this.queryModel.elementAt(i);
                    query.formulaDocument.addDocumentListener(this);
                    query.commentDocument.addDocumentListener(this);
                }
            } else {
                this.propertyEditor.setEnabled(false);
                this.propertyEditor.setDocument(this.emptyDoc);
                this.commentEditor.setEnabled(false);
                this.commentEditor.setDocument(this.emptyDoc);
            }
            read = true;
        } catch (FileNotFoundException e) {
            // A missing file still becomes the target, so saving the queries creates it.
            read = true;
            // The exception still reaches the caller after the finally block has run.
            throw e;
        } finally {
            // Only file: URLs become the save target. The path is decoded through URI, so
            // file:/q/my%20tests.q becomes /q/my tests.q.
            if(read && url.getProtocol().equals("file")) {
                this.qFile.setFile(URI.create(url.toString()).getPath());
            }

            if(read) {
                this.saved = true;
            }
        }

    }

    final void saveAs() {
        // Writes only when the user chose a file; a cancelled chooser changes nothing.
        if(this.qFile.chooseSaveFile(locale.getString("v_saveQueriesAs"), "q")) {
            this.writeQueries();
        }

    }

    private void writeQueries() {
        try {
            // The stream is closed in the finally block even if a write fails. Any IOException,
            // from opening or from writing, shows an error and leaves the saved flag as it was.
            OutputStream stream = this.qFile.openOutputStream();

            try {
                OutputStreamWriter writer;
                (writer = new OutputStreamWriter(stream, "ISO-8859-1")).write("//This file was generated from " + Main.getReleaseString() + "\n");

                for(int i = 0; i < this.queryModel.size(); ++i) {
                    Query query = (Query)this.queryModel.elementAt(i);
                    String comment = query.getComment();
                    comment = comment.replaceAll("\\\\", "\\\\\\\\");
                    comment = comment.replaceAll("/", "\\\\/");
                    // After escapeUnicode the comment text is plain ASCII.
                    writer.write("\n/*\n" + escapeUnicode(comment) + "\n*/\n");
                    String formula;
                    // A blank formula is written as a placeholder line, so the entry and its
                    // comment still keep their place in the file.
                    if((formula = query.getFormula()).trim().equals("")) {
                        formula = "//NO_QUERY";
                    } else {
                        // continue multi-line queries with a trailing backslash
                        formula = formula.replaceAll("(?m)\\n", "\\\\\n");
                    }

                    // A formula "a\nb" is written as "a", a backslash, a line break, then "b".
                    writer.write(formula + "\n");
                }

                writer.flush();
                // Set only after the flush succeeds, so a failed write keeps the list marked
                // unsaved.
                this.saved = true;
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Main.infoError.show(locale.getString("v_errorSavingProperties"));
        }

    }

    public final void addStatus(String status) {
        // Each new status line is scrolled into view.
        this.statusModel.addElement(status);
        this.statusList.ensureIndexIsVisible(this.statusModel.size() - 1);
    }

    private Vector getSelectedQueries() {
        // Keeps the selection order but drops queries whose formula is blank, so the result may be
        // empty.
        Vector selected = new Vector();
        int[] indices;
        int length = (indices = this.queryList.getSelectedIndices()).length;

        for(int i = 0; i < length; ++i) {
            int index = indices[i];
            Query query;
            if((query = (Query)this.queryModel.elementAt(index)).getFormula().trim().length() > 0) {
                selected.add(query);
            }
        }

        return selected;
    }

    public final void initOptions(JMenu menu) {
        // Until this runs, options is null. checkQueries and showOptionStatus depend on it, and
        // Verification reads it during execute.
        this.options = new OptionsHandler(menu);
        this.options.addListener(this);
    }

    private static void appendHex(StringBuffer buffer, byte value) {
        // The shift sign-extends a negative byte, and & 15 masks that away: byte 0xE9 (-23)
        // shifted right by 4 is -2, and -2 & 15 is 14, so the output is "e9".
        buffer.append(hexDigit[value >> 4 & 15]).append(hexDigit[value & 15]);
    }

    // Replaces every non-ASCII character with a Java-style unicode escape in lower-case hex.
    public static String escapeUnicode(String text) {
        StringBuffer buffer = new StringBuffer();
        int length = text.length();

        for(int i = 0; i < length; ++i) {
            char c;
            if(((c = text.charAt(i)) & '\uff80') == 0) {
                buffer.append(c);
            } else {
                byte high = (byte)(c >>> 8);
                byte low = (byte)c;
                buffer.append("\\u");
                appendHex(buffer, high);
                appendHex(buffer, low);
            }
        }

        return buffer.toString();
    }

    private static int hexValue(char c) {
        // Only valid for '0'-'9' and 'a'-'f', which unescapeUnicode checks first: 'c' gives 99 +
        // 10 - 97 = 12.
        return c >= 97?c + 10 - 97:c - 48;
    }

    // Decodes the escapes written by escapeUnicode; stops at the first malformed one.
    public static String unescapeUnicode(String text) {
        int index = 0;
        StringBuffer buffer = new StringBuffer(text);

        while((index = buffer.indexOf("\\u", index)) >= 0) {
            if(index + 6 > buffer.length()) {
                return buffer.toString();
            }

            char[] digits = new char[4];
            buffer.getChars(index + 2, index + 6, digits, 0);

            for(int i = 0; i < 4; ++i) {
                if((digits[i] < 48 || digits[i] > 57) && (digits[i] < 97 || digits[i] > 102)) {
                    return buffer.toString();
                }
            }

            char decoded = (char)(hexValue(digits[0]) << 12 | hexValue(digits[1]) << 8 | hexValue(digits[2]) << 4 | hexValue(digits[3]));
            // The six escape characters are replaced by one, and the search goes on from the same
            // position.
            buffer.delete(index, index + 6);
            buffer.insert(index, decoded);
        }

        return buffer.toString();
    }

    public void changedUpdate(DocumentEvent event) {
        // Any edit in an editor resets the status of the selected query and marks the list
        // unsaved.
        this.queryModel.setStatus(this.queryList.getSelectedIndex(), 4);
        this.saved = false;
    }

    public void insertUpdate(DocumentEvent event) {
        this.queryModel.setStatus(this.queryList.getSelectedIndex(), 4);
        this.saved = false;
    }

    public void removeUpdate(DocumentEvent event) {
        this.queryModel.setStatus(this.queryList.getSelectedIndex(), 4);
        this.saved = false;
    }

    public void intervalAdded(ListDataEvent event) {
        // An added or removed query counts as an unsaved change; a contents change leaves the flag
        // as it is.
        this.saved = false;
    }

    public void intervalRemoved(ListDataEvent event) {
        this.saved = false;
    }

    public void contentsChanged(ListDataEvent event) {
    }

    final void checkQueries() {
        // A copy of the document is passed only when the inspector asks for the system to be
        // updated; null makes Verification use the current system.
        Document document = this.inspector.shouldUpdateSystem()?this.inspector.getDocumentCopy():null;
        Verification verification = new Verification(this.inspector, this.getSelectedQueries(), document);
        // The task is handed over before the dialog is shown, because showDialog blocks until the
        // task closes the dialog.
        this.inspector.executeTask(verification);
        verification.showDialog();
    }

    public final void showOptionStatus(String status) {
        this.options.setOptions(status);
    }

    public final boolean confirmSaveBeforeClose() {
        // Returns true when closing may go on. Closing the prompt or choosing cancel returns
        // false. Choosing save returns false if no file gets chosen. Don't Save returns true.
        if(!this.saved) {
            Object[] choices = new Object[]{locale.getString("v_save"), locale.getString("v_dontSave"), locale.getString("v_cancel")};
            String message = locale.getString("v_queriesNotSavedMessage");
            switch(JOptionPane.showOptionDialog(this.inspector, message, locale.getString("v_saveQueries"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, null)) {
                case JOptionPane.CLOSED_OPTION:
                case JOptionPane.CANCEL_OPTION:
                    return false;
                case JOptionPane.YES_OPTION:
                    if(!this.qFile.hasFile() && !this.qFile.chooseSaveFile(locale.getString("v_saveQueriesAs"), "q")) {
                        return false;
                    }

                    // Closing goes on only when the queries were written.
                    this.writeQueries();
                    return this.saved;
                default:
                    return true;
            }
        } else {
            return true;
        }
    }

    public final void reset() {
        // Leaves one empty, selected query with both editors enabled and no save target.
        this.qFile.clear();
        this.queryModel.removeAllElements();
        this.queryModel.addEmptyQuery();
        this.queryList.setSelectedIndex(0);
        this.propertyEditor.setEnabled(true);
        this.commentEditor.setEnabled(true);
        // Set last, so it outlasts any list events fired by the lines above.
        this.saved = true;
    }
}
