/*
 * Exercises the Verifier query panel built with a null argument: adding, editing and deleting
 * queries, saving and reading query files, the close prompt, display options, and how engine
 * answers set each query's status. Helpers add queries through the panel's own actions and
 * editors, render list cells, write temporary files and open private fields by reflection.
 * Event-thread calls that show dialogs are posted with invokeLater and answered from the test
 * thread by polling the open windows.
 */
package com.talvitec.gui.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

import org.junit.Test;

// The Verifier only hands its inspector to FileChooserHelper, so the panel is built without one.
public class VerifierTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts from a fresh
     * panel.
     */
    Verifier verifier = new Verifier(null);

    /**
     * The new query is selected and the editors are bound to it, so the text set afterwards
     * becomes its formula and comment.
     */
    void add(String formula, String comment) {
        this.verifier.newQueryAction.actionPerformed(null);
        this.verifier.propertyEditor.setText(formula);
        this.verifier.commentEditor.setText(comment);
    }

    Query query(int index) {
        return (Query)this.verifier.queryModel.get(index);
    }

    /**
     * Renders the cell unselected and without focus and reads the label's text.
     */
    String cell(int index) {
        return ((JLabel)this.verifier.queryList.getCellRenderer().getListCellRendererComponent(this.verifier.queryList, query(index), index, false, false)).getText();
    }

    /**
     * Writes the text in ISO-8859-1, the encoding the assertions read the saved file with.
     */
    File write(String text) throws Exception {
        File file = File.createTempFile("queries", ".q");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /**
     * Opens a declared field by reflection so tests can read and set private state.
     */
    Field field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void savesAndOpensQueryFile() throws Exception {
        // The panel starts with one empty query at index 0; deleting it leaves only the three
        // added here.
        this.verifier.deleteQueryAction.actionPerformed(null);
        // The comment holds a non-ASCII letter, a comment closer and a backslash, so the save must
        // escape all three.
        add("E<> P.done", "caf\u00e9 */ a\\b");
        add("A[] x < 3 &&\ny > 1", "two\nlines");
        add("", "only a comment");
        File file = write("");
        this.verifier.qFile.setFile(file.getPath());
        this.verifier.saveQueriesAction.actionPerformed(null);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The saved text is expected to hold the letter as a backslash-u escape, the closer as *\/
        // and the backslash doubled. A formula line break is written with a trailing backslash,
        // and an empty formula as //NO_QUERY.
        assertTrue(text, text.contains("caf\\u00e9 *\\/ a\\\\b\n") && text.contains("&&\\\ny > 1\n") && text.contains("\n//NO_QUERY\n"));

        Verifier other = new Verifier(null);
        other.load(file.toURI().toURL());
        assertEquals(3, other.queryModel.size());
        for(int i = 0; i < 3; i++) {
            Query q = (Query)other.queryModel.get(i);
            assertEquals(query(i).getFormula() + "|" + query(i).getComment(), q.getFormula() + "|" + q.getComment());
        }
        // The query string joins the formula's lines with a space.
        assertEquals("A[] x < 3 && y > 1", query(1).getQueryString());
        assertEquals(file.getPath(), other.qFile.getFilePath());

        // A new query list holds one empty query and has no file.
        other.newQueriesAction.actionPerformed(null);
        assertEquals(1, other.queryModel.size());
        assertEquals("", ((Query)other.queryModel.get(0)).getFormula());
        assertFalse(other.qFile.hasFile());
    }

    /** Answers the next message dialog that shows with the given choice. */
    void answer(Object choice) throws Exception {
        // Polls up to 100 times at 50 ms. The first showing JDialog is taken to hold an option
        // pane as its first content component, whose value is set on the event thread.
        for(int i = 0; i < 100; i++) {
            Thread.sleep(50);
            for(Window w : Window.getWindows()) {
                if(w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
                    EventQueue.invokeAndWait(() -> pane.setValue(choice));
                    return;
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void aFailedSaveOnCloseKeepsTheQueries() throws Exception {
        add("E<> a", "");
        // The file lies in a directory that does not exist, so the save must fail.
        this.verifier.qFile.setFile("/nonexistent/a.q");
        boolean[] closes = {true};
        // Posted without waiting, so the test thread can answer the two dialogs that the close
        // check shows.
        EventQueue.invokeLater(() -> closes[0] = this.verifier.confirmSaveBeforeClose());
        answer(Verifier.locale.getString("v_save"));
        // Acknowledges the message that the failed save shows.
        answer(JOptionPane.OK_OPTION);
        // Flushes the event queue so the result in closes has been written before it is read.
        EventQueue.invokeAndWait(() -> {});
        assertFalse(closes[0]);
    }

    @Test
    public void aReadFailingPartwayLeavesNoTargetAndTheListUnsaved() throws Exception {
        File file = write("");
        // A URL whose stream yields a comment and one query, then fails on the next read.
        URL url = new URL("file", "", -1, file.getPath(), new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {
                    }

                    public InputStream getInputStream() {
                        return new SequenceInputStream(new ByteArrayInputStream("/*\nfirst\n*/\nE<> a\n".getBytes()), new InputStream() {
                            public int read() throws IOException {
                                throw new IOException("read error");
                            }
                        });
                    }
                };
            }
        });
        try {
            this.verifier.load(url);
        } catch (IOException e) {
        }
        // After the failed read there is no target file, and the list is marked unsaved.
        assertFalse(this.verifier.qFile.hasFile());
        assertFalse(field(Verifier.class, "saved").getBoolean(this.verifier));
        // A file that is not there yet still becomes the target, so saving the queries creates it.
        file.delete();
        try {
            this.verifier.load(file.toURI().toURL());
        } catch (IOException e) {
        }
        assertEquals(file.getPath(), this.verifier.qFile.getFilePath());
    }

    @Test
    public void addsEditsAndDeletesQueries() {
        add("E<> a", "");
        // The new query follows the initial one at index 1, and the formula editor shows that
        // query's own document.
        assertEquals(1, this.verifier.queryList.getSelectedIndex());
        assertSame(query(1).formulaDocument, this.verifier.propertyEditor.getDocument());
        // Editing the formula changes the status set here, from 1 to 4.
        this.verifier.queryModel.setStatus(1, 1);
        this.verifier.propertyEditor.setText("E<> b");
        assertEquals("E<> b", query(1).getFormula());
        assertEquals(4, query(1).getStatus());

        // Deleting with both queries selected removes both, and with an empty list the formula
        // editor is disabled.
        this.verifier.queryList.setSelectionInterval(0, 1);
        this.verifier.deleteQueryAction.actionPerformed(null);
        assertEquals(0, this.verifier.queryModel.size());
        assertFalse(this.verifier.propertyEditor.isEnabled());
    }

    @Test
    public void togglesCommentsAndSelectionMode() {
        add("E<> a", "note");
        // Cells show the formula until comments are toggled on, then the comment.
        assertEquals("E<> a", cell(1));
        this.verifier.toggleCommentsAction.actionPerformed(null);
        assertEquals("note", cell(1));

        JMenu menu = new JMenu();
        // The first item of the options menu switches the list to single selection.
        this.verifier.initOptions(menu);
        ((JCheckBoxMenuItem)menu.getItem(0)).doClick();
        assertEquals(ListSelectionModel.SINGLE_SELECTION, this.verifier.queryList.getSelectionMode());
    }

    @Test
    public void showsEachEngineAnswer() throws Exception {
        // The editor still shows the initial query, so this formula is query 0, and three queries
        // follow.
        this.verifier.propertyEditor.setText("E<> T.B");
        add("A[] n == 0", "");
        add("A<> T.B", "");

        // Verification's constructor needs the inspector, never built in tests: the fields it sets are set here.
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
        // allocateInstance creates the object without running any constructor, so every field it
        // needs is set by hand.
        Verification check = (Verification)unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Verification.class);
        check.verifier = this.verifier;
        check.properties = new Vector(Arrays.asList(query(0), query(1), query(2)));
        check.note = new JLabel();
        check.progress = new JProgressBar();
        // The private timer is set through reflection.
        field(Verification.class, "timer").set(check, new Timer(1000, new TimerTickListener(check)));
        // The steps of Verification.execute for each answer the engine gives.
        for(int i = 0; i < 3; i++) {
            // Each query gets a start task and then a result task, with the answers T, F and E
            // taken in turn from the string.
            new QueryStartTask(check, i).run();
            new QueryResultTask(check, query(i), "TFE".charAt(i)).run();
        }
        // The three statuses are expected to be 1, 2 and 4.
        assertEquals("124", "" + query(0).getStatus() + query(1).getStatus() + query(2).getStatus());
        Object[] lines = ((DefaultListModel)field(Verifier.class, "statusModel").get(this.verifier)).toArray();
        assertEquals("A[] n == 0 " + Verifier.locale.getString("v_propertyNotSatisfied"), lines[2] + " " + lines[3]);
    }
}
