/*
 * Checks a list of queries with the engine while a modal progress dialog is shown. The constructor
 * renders the dialog from XML with a single cancel button and creates a one-second timer that is
 * not yet started. execute gets a system, either compiled from a given document or the inspector's
 * current one, and queries each property in turn. For each property it posts a start task and a
 * result task to the Swing event queue instead of touching components directly. As QueryFeedback,
 * setLength starts the timer, setCurrent records progress and setTrace stops the timer and hands a
 * trace over. startQuery and showResult change the status list, the progress bar and each query's
 * status.
 */
package com.talvitec.gui.verifier;

import com.talvitec.engine.Engine;
import com.talvitec.engine.QueryFeedback;
import com.talvitec.gui.EngineTask;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class Verification extends EngineTask implements QueryFeedback {
    /**
     * Both are set in the static block at the end of the class.
     */
    static ResourceBundle locale;
    static String loadWarning;
    Simulator simulator;
    Verifier verifier;
    Vector properties;
    JDialog dialog;
    SystemInspector inspector;
    JLabel note;
    JProgressBar progress;
    private Timer timer;
    int current;
    private Document document;

    Verification(SystemInspector inspector, Vector properties, Document document) {
        this.inspector = inspector;
        this.verifier = this.inspector.getVerifier();
        this.simulator = this.inspector.getSimulator();
        this.properties = properties;
        this.document = document;

        try {
            TaggedSwingEngine engine = new TaggedSwingEngine(this);
            // The only button offered is the cancel text.
            JOptionPane pane = new JOptionPane(engine.render("xml/VerificationDialog.xml"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
                    new String[]{locale.getString("v_cancel")});
            // The dialog is titled from the locale bundle and shows the rendered XML content.
            this.dialog = pane.createDialog(this.inspector, locale.getString("vd_title"));
            pane.addPropertyChangeListener(new PaneChangeListener(this));
        } catch (Exception e) {
            // Any failure while rendering or building the dialog becomes an unchecked exception,
            // and no task is created.
            throw new RuntimeException(e);
        }

        // Only setLength starts the timer, and execute's finally block and setTrace stop it.
        this.timer = new Timer(1000, new TimerTickListener(this));
    }

    /**
     * A non-null document is compiled into a fresh system; null means the inspector's current
     * system is used. If there is no system, nothing is queried, but the finally block still
     * closes the dialog.
     */
    @Override
    public final void execute(Engine engine) throws Exception {
        try {
            TalvitecSystem system;
            if(this.document != null) {
                system = this.inspector.compileSystem(this.document);
            } else {
                system = this.inspector.getTalvitecSystem();
            }

            if(system == null) {
                return;
            }

            String options = this.verifier.options.getOptions();

            for(int i = 0; i < this.properties.size(); ++i) {
                Query query = (Query)this.properties.get(i);
                // The start task is posted before the query, so the dialog already shows "property
                // i+1" while the engine works.
                EventQueue.invokeLater(new QueryStartTask(this, i));
                // The single result character is turned into a status later by showResult.
                char result = engine.query(system, options, query.getQueryString(), this);
                EventQueue.invokeLater(new QueryResultTask(this, query, result));
            }
        } finally {
            // Runs on normal end, early return and exception alike. showDialog blocks until the
            // dialog is hidden, so this close task is what releases it.
            this.timer.stop();
            EventQueue.invokeLater(new CloseDialogTask(this));
        }

    }

    public final void showDialog() {
        // setVisible on a modal dialog blocks until the close task hides it. The dialog is then
        // disposed and the field set to null, so a later hideDialog does nothing.
        this.dialog.setModal(true);
        this.dialog.setVisible(true);
        this.dialog.dispose();
        this.dialog = null;
    }

    public final void hideDialog() {
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The dialog may already be disposed by showDialog, hence the null check.
        if(this.dialog != null) {
            this.dialog.setVisible(false);
        }

    }

    public void setLength(int length) {
        // The length goes to the UI through the event queue. The progress counter is reset to 0
        // and the timer starts ticking.
        EventQueue.invokeLater(new SetLengthTask(this, length));
        this.current = 0;
        this.timer.start();
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTrace(char result, Vector trace, int index) {
        // invokeAndWait blocks the caller until the trace task has run on the event thread. Any
        // failure there is ignored, and a null trace is simply not passed on.
        this.timer.stop();
        if(trace != null) {
            try {
                EventQueue.invokeAndWait(new SetTraceTask(this, trace, index));
            } catch (Exception e) {
            }
        }
    }

    // Marks the property at the given index as being checked and updates the progress display.
    void startQuery(int index) {
        Query query = (Query)this.properties.get(index);
        this.verifier.addStatus(query.getQueryString());
        // Status 4 is also what showResult keeps for 'E' and for unknown results.
        query.setStatus(4);
        // The shown number is 1-based: index 0 of 3 properties reads as 1 of 3.
        this.note.setText(MessageFormat.format(locale.getString("vd_propertyNo"), Integer.valueOf(index + 1),
                Integer.valueOf(this.properties.size())));
        this.progress.setMaximum(this.properties.size());
        // The bar counts finished properties: starting index 1 of 3 shows 1 of 3.
        this.progress.setValue(index);
    }

    // Reports the engine's answer for a property and stores the matching status on it.
    void showResult(Query query, char result) {
        // Result characters map to statuses as 'T' to 1, 'F' to 2, 'M' to 3 and 'E' to 4. Any
        // other character adds no status line and leaves 4.
        int status = 4;
        switch(result) {
            case 'E':
                this.verifier.addStatus(locale.getString("v_abortMessage"));
                status = 4;
                break;
            case 'F':
                this.verifier.addStatus(locale.getString("v_propertyNotSatisfied"));
                status = 2;
                break;
            case 'M':
                this.verifier.addStatus(locale.getString("v_propertyMaybeSatisfied"));
                status = 3;
                break;
            case 'T':
                this.verifier.addStatus(locale.getString("v_propertySatisfied"));
                status = 1;
                break;
            default:
                break;
        }
        query.setStatus(status);
    }

    static {
        // The bundle must load before the warning text can be read from it.
        locale = ResourceBundle.getBundle("locale.Verifier");
        loadWarning = locale.getString("v_loadWarning");
    }
}
