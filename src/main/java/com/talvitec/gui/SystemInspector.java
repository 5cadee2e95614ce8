/*
 * Builds the main window and ties the editor, simulator and verifier panels to one shared
 * document. The editable Document lives in currentDocument and the compiled system lives in
 * system. fileVersion (version at load) and engineVersion (version last given to the engine) are
 * compared with the live version to drive the unsaved-changes prompt and the recompile prompt.
 * Engine work is wrapped and queued on a single-thread executor, and compile, check and save
 * results return to the Swing event thread through invokeLater tasks. Opening a file and resetting
 * both disconnect the engine, clear the compiled system and load a fresh document before talking
 * to the engine again.
 */
package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.engine.EngineException;
import com.talvitec.engine.EngineStub;
import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.gui.simulator.JMSCLog;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.TalvitecSystem;
import unnamed.FileChooserHelper;
import unnamed.LicenseGate;
import unnamed.LicenseInfo;
import unnamed.LicenseStatus;
import unnamed.SystemDocumentHolder;
import unnamed.TemplateChooser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.text.html.HTMLDocument;

/**
 * Main window of the TALVITEC GUI
 * 
 */

public class SystemInspector extends JFrame {

    /**
     * currentDocument holds the Document being edited. system holds the compiled TalvitecSystem that
     * getTalvitecSystem returns; openUrl and resetToDefaultSystem clear it.
     */
    private SystemDocumentHolder currentDocument = new SystemDocumentHolder();
    /**
     * The Simulator is built around this same holder object, so both see whatever value is stored
     * in it.
     */
    SystemDocumentHolder system = new SystemDocumentHolder();
    /**
     * Attached to the panel in current by the constructor.
     */
    ZoomPropertyListener zoomListener = new ZoomPropertyListener(this);
    /**
     * The panel the zoom actions act on; the constructor sets it to the editor.
     */
    ZoomablePanel current;
    /**
     * The editor works on the same currentDocument holder that getDocument reads.
     */
    PTEditorTrimmer editor = new PTEditorTrimmer(this, currentDocument);
    Simulator simulator = new Simulator(this, system);
    Verifier verifier = new Verifier(this);
    FileChooserHelper loadFile;
    private FileChooserHelper saveFile;
    FileChooserHelper importFile;

    static ResourceBundle locale = ResourceBundle.getBundle("locale.SystemInspector"); //$NON-NLS-1$
    /**
     * Version recorded by loadDocument; confirmDiscardChanges treats an equal live version as
     * nothing to save.
     */
    int fileVersion;
    /**
     * Version last sent to the engine. After a load it is -1, so shouldUpdateSystem updates
     * without asking.
     */
    int engineVersion;
    JTabbedPane tabs;
    static final int EDITOR = 0;
    static final int SIMULATOR = 1;
    static final int VERIFIER = 2;
    HelpBroker hb;

    Engine engine;
    /**
     * Single-thread executor, so tasks passed to executeTask run one at a time in submission
     * order.
     */
    public ExecutorService executor;

    /**
     * Label check boxes; ShowAllLabelsAction ticks all five.
     */
    public JCheckBoxMenuItem showGuardItem;
    public JCheckBoxMenuItem showSelectionItem;
    public JCheckBoxMenuItem showSyncItem;
    public JCheckBoxMenuItem showUpdateItem;
    public JCheckBoxMenuItem showInvariantItem;

    public AbstractAction undoAction = new UndoAction(this);
    public AbstractAction redoAction = new RedoAction(this);
    public AbstractAction convertAction = new ConvertSyntaxAction(this);

    public AbstractAction helpAction = new ShowHelpTopAction(this);
    public AbstractAction aboutAction = new AboutAction(this);

    public AbstractAction newSystemAction = new SaveAction(this);
    public AbstractAction openSystemAction = new OpenSystemAction(this);
    public AbstractAction saveSystemAction = new HideSimulatorAction(this);
    public AbstractAction saveSystemAsAction = new ShowSimulatorAction(this);
    public AbstractAction checkSyntaxAction = new RefreshAction(this);
    public AbstractAction loadFromEditorAction = new DisconnectAction(this);
    public AbstractAction exitAction = new ClearStateAction(this);
    public AbstractAction quitAction = new ErrorTestAction(this);

    public AbstractAction addTemplateAction = new EditorStepAction(this);
    public AbstractAction deleteTemplateAction = new EditorPrevAction(this);
    public AbstractAction importTemplateAction = new ImportAction(this);

    public AbstractAction zoomToFitAction = new ZoomFitAction(this);
    public AbstractAction zoomTo200Action = new ZoomInAction2(this);
    public AbstractAction zoomTo150Action = new ZoomStepAction(this);
    public AbstractAction zoomTo100Action = new ZoomTo100Action(this);
    public AbstractAction zoomTo75Action = new ZoomTo75Action(this);
    public AbstractAction zoomTo63Action = new ZoomTo63Action(this);
    public AbstractAction zoomTo50Action = new ZoomTo50Action(this);
    public AbstractAction zoomTo25Action = new ZoomTo25Action(this);
    public AbstractAction zoomInAction = new ZoomInAction(this);
    public AbstractAction zoomOutAction = new ZoomOutAction(this);
    public AbstractAction showLabelsAllAction = new ShowAllLabelsAction(this);
    public AbstractAction showLabelsNoneAction = new HideAllLabelsAction(this);

    /**
     * These fields hold the same action objects built by the editor, simulator and verifier, so
     * each menu and its panel toggle one shared instance.
     */
    public AbstractAction gridOnAction = editor.gridOnAction;
    public AbstractAction snapAction = editor.snapAction;
    public AbstractAction coarserAction = editor.coarserAction;
    public AbstractAction tighterAction = editor.tighterAction;
    public AbstractAction snapifyAction = editor.snapifyAction;
    public AbstractAction selectToolAction = editor.selectToolAction;
    public AbstractAction transitionToolAction = editor.transitionToolAction;
    public AbstractAction locationToolAction = editor.locationToolAction;
    public AbstractAction nailToolAction = editor.nailToolAction;
    public AbstractAction saveTemplateToPostScriptAction = editor.saveTemplateToPostScriptAction;
    public AbstractAction showLabelsAction = editor.showLabelsAction;

    public AbstractAction viewProcessesAction = simulator.viewProcessesAction;
    public AbstractAction viewVariablesAction = simulator.viewVariablesAction;
    public AbstractAction viewFullDBMAction = simulator.viewFullDBMAction;

    public AbstractAction newQueriesAction = verifier.newQueriesAction;
    public AbstractAction openQueriesAction = verifier.openQueriesAction;
    public AbstractAction saveQueriesAction = verifier.saveQueriesAction;
    public AbstractAction saveQueriesAsAction = verifier.saveQueriesAsAction;

    /**
     * Enabling and disabling of these four is handled by the focus listener inside
     * ClipboardActions; this window only exposes them.
     */
    private ClipboardActions cap = new ClipboardActions();
    public Action cutAction = cap.getCutAction();
    public Action copyAction = cap.getCopyAction();
    public Action pasteAction = cap.getPasteAction();
    public Action deleteAction = cap.getDeleteAction();

    /**
     * Added to the #name property of each prototype that createPrototypeDocument builds.
     */
    EventListener nameListener = new TitleUpdater(this);
    public SystemInspector() throws HelpSetException {
        URL helpURL = HelpSet.findHelpSet(null, "com/talvitec/resource/help/help.hs");
        HelpSet hs = new HelpSet(null, helpURL);
        hb = hs.createHelpBroker();

        // Tooltips stay up for 100 * 1000 = 100000 ms, which is 100 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(100 * 1000);
        final String[] iconSizes = 
        	new String[] { "icon-16x16.png", "icon-24x24.png", "icon-32x32.png", "icon-48x48.png", 
        			"icon-64x64.png",  "icon-96x96.png",  "icon-128x128.png" };
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // This is a string comparison. "1.5.0" sorts before "1.6" and gets the single flat icon.
        // "1.8.0" and "11.0.2" sort after it, because '1' comes after '.', so they get the full
        // size list through setIconImages.
        if (System.getProperty("java.version").compareTo("1.6")<0) {
            setIconImage(toolkit.createImage(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-16x16-flat.png")));
        } else {
            ArrayList<Image> res = new ArrayList<Image>();
            for (int i=0; i<iconSizes.length; i++){
            	res.add(toolkit.createImage(ClassLoader.getSystemResource("com/talvitec/resource/images/"+iconSizes[i])));
            }
            setIconImages(res);
        }

        // Engine tasks from executeTask run on this one worker thread.
        executor = Executors.newSingleThreadExecutor();

        String GUI_XML = "xml/SystemInspector.xml";
        if (UiBuilder.isMacOSX()) GUI_XML = "xml/SystemInspector_mac.xml";
        UiBuilder ui = new UiBuilder(this);
        // The layout is built from the XML, and the editor, simulator and verifier panels and the
        // options menu are then looked up by name from it.
        ui.insert(GUI_XML, this);
        setVisible(true);

        ((JPanel)ui.find("editor")).add(editor,BorderLayout.CENTER);
        ((JPanel)ui.find("simulator")).add(simulator,BorderLayout.CENTER);
        ((JPanel)ui.find("verifier")).add(verifier,BorderLayout.CENTER);

        verifier.initOptions(((JMenu)ui.find("options")));

        tabs.addChangeListener(new TabChangeListener(this));

        // The editor is the first zoom target. Its listener is attached and the zoom actions are
        // enabled from what it reports.
        current = editor;
        current.addPropertyChangeListener(zoomListener);
        current.repaintView();

        setZoomEnabled(current.isCanZoom());
        setZoomToFitEnabled(current.isCanZoomToFit());

        // Load, save and import each get their own chooser, all accepting ta, xta and xml files.
        loadFile = new FileChooserHelper(this);
        loadFile.addFilter("ta,xta,xml", "TALVITEC System", true);

        saveFile = new FileChooserHelper(this);
        saveFile.addFilter("ta,xta,xml", "TALVITEC System", true);

        importFile = new FileChooserHelper(this);
        importFile.addFilter("ta,xta,xml", "TALVITEC System", true);

        LicenseGate.check(this);
        addWindowListener(new InspectorCloseListener(this));

        // The engine is configured last. Connection mode is LOCAL when Main.nativeOnly is set,
        // otherwise SERVER when Main.serverOnly is set, otherwise BOTH, so nativeOnly wins when
        // both flags are set.
        engine = new EngineConnector(this);
        engine.setServerPath(Main.enginePath + Main.engineName);
        engine.setServerPort(Main.serverPort);
        engine.setServerHost(Main.serverHost);
        engine.setConnectionMode( 
                (Main.nativeOnly ? EngineStub.LOCAL : (Main.serverOnly ? EngineStub.SERVER : EngineStub.BOTH)) );
    }

    /**
     * Every read of the document in this class goes through here, so editor.refreshFields runs
     * before each read.
     */
    final Document getDocument() {
        editor.refreshFields();
        return (Document)currentDocument.getValue();
    }

    /**
     * Clones the current document and gives the clone a new PrototypeDocument that has none of the
     * properties or the nameListener set up in createPrototypeDocument. A clone failure is
     * rethrown unchecked.
     */
    public final Document getDocumentCopy() {
        try {
            Document result = (Document)getDocument().clone();
            result.setPrototype(new PrototypeDocument());
            return result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    void saveDocument(String file, Document document) {
        String error = locale.getString("si_saveErrorMessage");
        // Only a path ending in .xta, in any letter case, is checked first, and then silent is
        // true only if it compiles; other paths skip checkDocument and are always silent. Example:
        // "m.XTA" uppercases to "M.XTA", which matches, so the check runs.
        boolean silent = !(file.toUpperCase().endsWith(".xta".toUpperCase())) || checkDocument(document); //$NON-NLS-1$

        document.save(file);
        // The path, the silent flag and the error text are passed to the Swing event thread after
        // the write.
        EventQueue.invokeLater(new SaveCompletionTask(this, file, document, silent, error));
    }

    public final void openUrl(URL url) throws IOException {
        // The engine is disconnected and the compiled system cleared before loading, so the old
        // system is not carried over to the new document.
        engine.disconnect();

        system.setValue(null);

        loadDocument(url);

        sendDocumentToEngine();

        String baseName = url.toString();
        try {
            // Queries come from a file beside the model with its extension swapped, e.g.
            // file:/work/model.xml gives file:/work/model.q. Any failure, including a URL with no
            // dot where substring throws, just skips loading queries.
            verifier.load(new URL(baseName.substring(0, baseName.lastIndexOf(".")) + ".q"));  //$NON-NLS-1$//$NON-NLS-2$
        } catch (Exception e) {}

        // Only file URLs update Main.currentDir: it becomes the file's parent folder, or "." when
        // there is none.
        if (url.getProtocol().equals("file")) {       //$NON-NLS-1$
            String dir = new File(URI.create(url.toString()).getPath()).getAbsoluteFile().getParent();
            Main.currentDir = (dir == null) ? "." : dir; //$NON-NLS-1$
        }
    }

    /**
     * Returns false when the dialog is cancelled or an exception is shown. With synchronous the save
     * runs on the calling thread; otherwise it is queued on the engine executor.
     */
    boolean saveSystem(boolean saveAs, boolean synchronous) {
        try {
            // Presets the chooser with the document's #name.
            saveFile.setFileName(getDocument().getPropertyValue("#name").toString()); //$NON-NLS-1$

            // The dialog is shown for save-as, when #name is not set on the document itself, or
            // when the chooser has no file or cannot write it. Cancelling returns false and
            // nothing is saved.
            if (saveAs || !getDocument().isPropertyLocal("#name")         //$NON-NLS-1$
                    || !saveFile.hasFile() || !saveFile.canWrite()) {
                saveFile.setFileName(null);
                if (!saveFile.showSaveDialog(locale.getString("si_saveSystemAs"), "xml")) {//$NON-NLS-1$//$NON-NLS-2$
                    return false;
                }
            }

            // Queries are saved before the system, and in both modes the document goes out as a
            // copy from getDocumentCopy.
            verifier.save();
            if (synchronous) {
                saveDocument(saveFile.getFilePath(), getDocumentCopy());
            } else {
                executeTask(new SaveTask(this, saveFile.getFilePath(), getDocumentCopy()));
            }
            return true;
        } catch (Exception e) {
            Main.infoError.show(e.toString());
            return false;
        }
    }

    /**
     * Returns true when nothing needs saving (no document, or its version still equals
     * fileVersion) or when the user chose to go on.
     */
    final boolean confirmDiscardChanges() {
        Document doc = getDocument();
        if (doc == null || fileVersion == doc.getVersion()) {
            return true;
        }
        Object[] options = {
                locale.getString("si_saveOptions_save"),
                locale.getString("si_saveOptions_dontSave"),
                locale.getString("si_saveOptions_cancel")
        };
        // With an options array the dialog returns the chosen index. 0 (Save) equals YES_OPTION
        // and saves synchronously, so the write finishes before a caller such as exitApplication
        // exits. 2 (Cancel) is CANCEL_OPTION and closing the dialog gives CLOSED_OPTION (-1); both
        // return false. 1 (Don't Save) falls to default and returns true.
        int res = JOptionPane.showOptionDialog(this,
                locale.getString("si_unsavedMessage"), //$NON-NLS-1$
                locale.getString("si_saveSystem"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, null);
        switch (res) {
        case JOptionPane.YES_OPTION:
            return saveSystem(false, true);
        case JOptionPane.CANCEL_OPTION:
        case JOptionPane.CLOSED_OPTION:
            return false;
        default:
            return true;
        }
    }

    void setSystemName(String file) {
        getDocument().setProperty("#name", file); //$NON-NLS-1$
    }

    /**
     * Builds the prototype that documents are loaded through. It sets tree captions from the
     * locale bundle and "<Untitled>" for #name, and registers nameListener on its #name property.
     */
    final PrototypeDocument createPrototypeDocument() {
        PrototypeDocument prototype = new PrototypeDocument();
        prototype.setProperties(new Object[] {
                "#tree.label", "#tree.caption", "#tree.caption", locale.getString("si_tree_project"),         //$NON-NLS-1$ //$NON-NLS-2$
                "declaration:#tree.label", "#tree.caption", "declaration:#tree.caption", locale.getString("si_tree_declarations"), //$NON-NLS-1$ //$NON-NLS-2$
                "#name", "<Untitled>",               //$NON-NLS-1$ //$NON-NLS-2$
                "system:#tree.label", "#tree.caption", "system:#tree.caption", locale.getString("si_tree_systemDeclarations"), //$NON-NLS-1$ //$NON-NLS-2$
                "#template/#tree.label", "name", "#template/declaration:#tree.label", "#tree.caption", "#template/declaration:#tree.caption", locale.getString("si_tree_declarations") //$NON-NLS-1$ //$NON-NLS-2$
        });
        prototype.getProperty("#name").addListener(nameListener); //$NON-NLS-1$
        return prototype;
    }

    private void loadDocument(URL url) throws IOException {
        Document doc = createPrototypeDocument().load(url);
        // The loaded document replaces the one in the shared holder that the editor and
        // getDocument use, and #name becomes the URL path.
        currentDocument.setValue(doc);
        setSystemName(URI.create(url.toString()).getPath());
        // The loaded version is recorded as saved, and -1 marks the engine as not yet holding this
        // document.
        fileVersion = doc.getVersion();
        engineVersion = -1;
        editor.zoom(1.0);
    }

    public final void resetToDefaultSystem() {
        try {
            engine.disconnect();
            system.setValue(null);
            verifier.reset();
            // Loads the bundled default.xml, then clears its name so the document is not tied to
            // that resource path.
            loadDocument(ClassLoader.getSystemResource("com/talvitec/resource/default.xml")); //$NON-NLS-1$
            setSystemName(null);
            // Sets engineVersion to the loaded version instead of -1, so shouldUpdateSystem does
            // not treat the default as never sent.
            engineVersion = fileVersion;
            editor.zoom(1.0);
            engine.connect();
        } catch (IOException e) {
            Main.infoError.show(e.getMessage());
        } catch (EngineException e) {
            Main.infoError.show(e.getMessage());
        }
    }

    public final void importTemplates(Document doc) {
        Vector templates = new Vector();
        Vector templateNames = new Vector();
        // TemplateCollector fills templates and templateNames from the given document. The chooser
        // shows names and the loop below takes templates, both by the same index i.
        doc.acceptSafe(new TemplateCollector(this, templates, templateNames));

        boolean[] selected = new boolean[templates.size()];
        String[] names = (String[])templateNames.toArray(new String[templates.size()]);

        try {
            // Nothing is imported unless choose returns true; it marks the picked entries in
            // selected.
            if (TemplateChooser.choose(this, locale.getString("si_chooseTemplates"), names, selected)) {
                Vector commands = new Vector();
                // Example: names {P, Q, R} with P and R ticked gives selected {true, false, true}
                // and two insert commands.
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        // Each chosen template is cloned, imported into this document and inserted
                        // after its current last element.
                        Template clone = (Template)((Template)templates.get(i)).clone();
                        clone.importInto(getDocument());
                        commands.add(new InsertElementCommand(getDocument(), getDocument().getLast(), clone));
                    }
                }
                // All inserts are applied through a single execute call with the whole array.
                getDocument().execute((Command[])commands.toArray(new Command[commands.size()]));
            }
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
    }

    /**
     * Example: engineVersion 5 with document version 7 asks the user, and engineVersion -1 updates
     * without asking. Equal versions return false with no prompt, because the check stops there.
     */
    public final boolean shouldUpdateSystem() {
        String warn = locale.getString("si_shouldUpdateSystemMessage");
        return getDocument().getVersion() != engineVersion && (engineVersion == -1 || Main.choiceError.ask(warn)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Compiles a copy of the document through SystemLoader on the engine executor.
     */
    final void updateSystem() {
        Document doc = getDocumentCopy();
        executeTask(new SystemLoader(this, doc));
    }

    /**
     * Asks the engine for a system while collecting errors into the vector. It passes the errors,
     * the result and the document to the Swing event thread and also returns the result to the
     * caller.
     */
    public final TalvitecSystem compileSystem(Document doc) {
        Vector errors = new Vector();
        TalvitecSystem sys = engine.getSystem(doc, errors);
        EventQueue.invokeLater(new SystemCompileTask(this, errors, sys, doc));
        return sys;
    }

    final void sendDocumentToEngine() {
        Document document = getDocumentCopy();
        executeTask(new EngineUpdateTask(this, document));
    }

    /**
     * Returns true only when the engine produced a system; the messages are passed to the event
     * thread either way.
     */
    final boolean checkDocument(Document doc) {
        Vector messages = new Vector();
        TalvitecSystem system = engine.getSystem(doc, messages);
        EventQueue.invokeLater(new SyntaxCheckTask(this, messages));
        if (system != null)
            return true;
        return false;
    }

    public final Engine getEngine() {
        return engine;
    }

    /**
     * Each task is wrapped in EngineCallTask before it reaches the single-thread executor.
     */
    public final void executeTask(Task task) {
        executor.execute(new EngineCallTask(this, task));
    }

    public final Verifier getVerifier() {
        return verifier;
    }

    public final Simulator getSimulator() {
        return simulator;
    }

    public final TalvitecSystem getTalvitecSystem() {
        return (TalvitecSystem)system.getValue();
    }

    public final void setZoomEnabled(boolean enabled) {
        zoomTo200Action.setEnabled(enabled);
        zoomTo150Action.setEnabled(enabled);
        zoomTo100Action.setEnabled(enabled);
        zoomTo75Action.setEnabled(enabled);
        zoomTo63Action.setEnabled(enabled);
        zoomTo50Action.setEnabled(enabled);
        zoomTo25Action.setEnabled(enabled);
        zoomInAction.setEnabled(enabled);
        zoomOutAction.setEnabled(enabled);
    }

    /**
     * Fit has its own setter because panels report isCanZoom and isCanZoomToFit separately.
     */
    public final void setZoomToFitEnabled(boolean enabled) {
        zoomToFitAction.setEnabled(enabled);
    }

    /**
     * Any status other than VALID shows the status with the help text and offers to save the
     * system. If that prompt is not cancelled it also offers to save the queries. It then exits
     * whatever the answers.
     */
    public final void checkLicense(LicenseInfo license) {
        if (license.getStatus() != LicenseStatus.VALID) {
            JOptionPane.showMessageDialog(null, license.getStatus().toString() + "\n" + LicenseStatus.HELP_MESSAGE);
            if (confirmDiscardChanges()) {
                verifier.confirmSaveBeforeClose();
            }
            System.exit(0);
        }
        // Stored as an HTML fragment, with a line break before the licensee name.
        Main.licensee = " to<br>" + license.getLicensee();
    }

    void showAboutDialog() {
        // The locale text is a MessageFormat pattern filled in with the version.
        String message = MessageFormat.format(locale.getString("si_aboutMessage"), Main.getVersion());
        JEditorPane pane = new JEditorPane("text/html", message);
        pane.setEditable(false);
        pane.setBackground(getBackground());
        // Styling and link handling are optional here. If they throw, for example because Desktop
        // is unavailable, the dialog is still shown without them.
        try {
            ((HTMLDocument) pane.getDocument()).getStyleSheet()
                    .addRule("body{font-family:verdana,helvetica,arial,sans-serif;}");
            Desktop desktop = Desktop.getDesktop();
            // links in the about text open in the system browser when supported
            if (Desktop.isDesktopSupported() && desktop.isSupported(Desktop.Action.BROWSE)) {
                pane.addHyperlinkListener(new AboutLinkListener(this, desktop, pane));
            }
        } catch (Exception e) {}
        String title = locale.getString("si_aboutMessage_title");
        JOptionPane.showMessageDialog(this, pane, title, JOptionPane.INFORMATION_MESSAGE,
                new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-64x64.png")));
    }

    void updateSystemIfNeeded() {
        if (shouldUpdateSystem()) {
            updateSystem();
        }
    }

    /**
     * Exits only when both the system prompt and the query prompt agree. JMSCLog is unregistered
     * and the engine disconnected before System.exit.
     */
    void exitApplication() {
        if (confirmDiscardChanges()) {
            if (verifier.confirmSaveBeforeClose()) {
                JMSCLog.unregister();
                engine.disconnect();
                System.exit(0);
            }
        }
    }
}
