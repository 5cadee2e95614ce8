/*
 * Panel for editing a document's templates. It keeps the current document and the current
 * selection in two holders and registers observers on both. selectionChanged shows the graphical
 * EditorPanel for a template, the text editor for a property, or hides the work area otherwise.
 * Zoom, grid and snap calls are passed on to that EditorPanel. Verifier problems are stored on the
 * affected elements as "errors" properties and listed in a table under a split pane. Template-only
 * actions are enabled and disabled together as the view changes.
 */
package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.gui.ExportOptions;
import com.talvitec.gui.Main;
import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.gui.ZoomablePanel;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.PSToEdit;
import com.talvitec.model.io2.PSWriter;

import java.awt.EventQueue;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.syntax.jedit.TextAreaDefaults;

import unnamed.FileChooserHelper;
import unnamed.ProblemMarker;
import unnamed.SystemDocumentHolder;
import unnamed.TemplateTree;

/**
 * PTEditorTrimmer is the graphical template editor.
 */
public class PTEditorTrimmer extends ZoomablePanel {

	/**
	 * Holds the Document being edited. getDocument casts its value.
	 */
	private SystemDocumentHolder currentDocument;
	/*package*/SystemDocumentHolder selectedElement = new SystemDocumentHolder();
	/*package*/EditorPanel control = new EditorPanel();
	/*package*/TextEditor textEditor;
	/*package*/DomTextField processField, parameterField;

	private ProblemTableModel problems = new ProblemTableModel();

	private FileChooserHelper exportFile;
	private ExportOptions exportOptions;

	/*package*/JPanel mainPanel, namePanel;
	/*package*/JSplitPane mainSplit;
	private JTable problemTable;
	private JScrollPane treePane;

	public PTEditorTrimmer(JFrame frame, SystemDocumentHolder currentDocument) {
		this.currentDocument = currentDocument;
		// The document observer and the selection observer must be registered before the holders
		// change, or the view will not follow them.
		this.currentDocument.addObserver(new DocumentObserver(this));
		this.selectedElement.addObserver(new SelectionObserver(this));

		TextAreaDefaults defaults = TextAreaDefaults.getDefaults();
		defaults.rows = 3;

		textEditor = new TextEditor(defaults);
		textEditor.setTokenMarker(new SyntaxTokenMarker());

		exportFile = new FileChooserHelper(frame);
		exportOptions = new ExportOptions(frame);

		TaggedSwingEngine engine = new TaggedSwingEngine(this);
		// The engine fills treePane, problemTable, mainSplit and the other layout fields used
		// below, so it must run first.
		engine.insert("xml/PTEditorTrimmer.xml", this);

		{
			treePane.setViewportView(new TemplateTree(currentDocument, selectedElement));	
		}


		// Problem table -

		problemTable.setModel(problems);
		TableColumnModel cm = problemTable.getColumnModel();
		// Column 0 shows the problem type and column 1 shows the message.
		cm.getColumn(0).setCellRenderer(new ProblemTypeRenderer());
		cm.getColumn(1).setCellRenderer(new ProblemMessageRenderer());

	}

	public final void setTool(String toolName, boolean input) {
		control.setTool(toolName, true);
	}

	@Override
	public final void zoom(double amount) {
		control.setZoom(amount);
	}

	@Override
	public final void zoomToFit() {
		control.zoomToFit();
	}

	@Override
	public final void zoomIn() {
		control.zoomIn();
	}

	@Override
	public final void zoomOut() {
		control.zoomOut();
	}

	/**
	 * These action fields are created during construction and passed to the XML layout engine and
	 * to the enable/disable methods.
	 */
	public AbstractAction selectToolAction = new SelectToolAction(this);
	public AbstractAction transitionToolAction = new TransitionToolAction(this);
	public AbstractAction locationToolAction = new LocationToolAction(this);
	public AbstractAction nailToolAction = new NailToolAction(this);
	public AbstractAction gridOnAction = new GridOnAction(this);
	public AbstractAction showLabelsAction = new ShowLabelsAction(this);
	public AbstractAction snapAction = new SnapAction(this);
	public AbstractAction coarserAction = new CoarserAction(this);
	public AbstractAction tighterAction = new TighterAction(this);
	public AbstractAction snapifyAction = new SnapifyAction(this);

	/**
	 * Exports the selected template to a PostScript file.
	 *
	 * The export format and options are chosen through the export options dialog
	 * when more than one format is available.
	 */
	public final void exportPostScript() {
		Template template;
		if ((template = getSelectedTemplate()) == null)
			return;

		try {
			PSToEdit typeInfo = new PSToEdit();

			String exportFormat = "eps";
			// These are the defaults used when only one format exists: EPS at scale 1, in colour
			// unless Main.exportColors is false.
			double scale = 1.0;
			boolean monochrome = !Main.exportColors;

			if (typeInfo.multipleFormats()) {
				exportFormat = exportOptions.showDialog("Choose Export Format", typeInfo);
				scale = exportOptions.getScale();
				monochrome = exportOptions.isMonochrome();
			}

			// A null format means the options dialog was cancelled.
			if (exportFormat == null)
				return;

			String extension = typeInfo.formatToExtension(exportFormat);
			String description = typeInfo.formatToDescription(exportFormat);
			exportFile.setFilter(extension, description, true);
			if (!exportFile.chooseFile("Export File", extension))
				return;

			// The stream is closed in finally even if writing fails. Any exception, including a
			// failed close, is shown as an error rather than thrown.
			OutputStream out = typeInfo.getExportStream(exportFormat, scale, exportFile.getFile());
			try {
				template.accept(new PSWriter(out, "", !monochrome, Main.getReleaseString()));
			} finally {
				out.close();
			}

		} catch (Exception e) {
			Main.infoError.show("Error Saving Templates as Postscript: " + e.getMessage());
		}

	}

	/**
	 * Adds a template to the document.
	 *
	 * The template is named 'P&lt;no&gt;' with the first unused number and gets
	 * an initial location.
	 */
	public final void addTemplate() {
		Document doc = getDocument();

		// Tries P0, P1 and so on, rescanning all top-level nodes for each candidate. For example,
		// with P0 and P1 present the new name is P2.
		int no = 0;
		for (;;) {
			boolean trouble = false;
			String name = "P" + no;

			for (Node node = doc.getFirst(); node != null; node = node.getNext())
				if (node.getPropertyValue("name").equals(name)) {
					trouble = true;
					break;
				}

			if (trouble)
				++no;
			else
				break;
		}

		Template template = doc.createTemplate();
		template.setProperty("name", "P" + no);

		// The initial location at (0, 0) is added before the template is inserted, so one command
		// inserts both.
		Location location = template.createLocation();
		location.setProperty("init", Boolean.TRUE);
		location.setProperty("x", 0);
		location.setProperty("y", 0);
		template.insert(location, null);

		// The template is appended after the current last node.
		doc.execute(new InsertElementCommand(doc, doc.getLast(), template));

		selectedElement.setValue(template);
	}

	/**
	 * Returns the currently selected template.
	 *
	 * @return Selected template, or <code>null</code> if no template is selected.
	 */
	private Template getSelectedTemplate() {
		// Walks up the parent chain, so a selected location or property still yields its enclosing
		// template.
		Element element = (Element)selectedElement.getValue();

		while (element != null) {
			if (element instanceof Template)
				return (Template)element;
			element = element.getParent();
		}

		return null;
	}

	/**
	 * Removes the currently selected template.
	 *
	 * Nothing is done if no template is selected.
	 */
	public final void removeTemplate() {
		Template template;
		if ((template = getSelectedTemplate()) == null)
			return;

		getDocument().execute(new RemoveElementCommand(template));
		// The selection moves to the document's first node, which is null when no nodes remain.
		selectedElement.setValue(getDocument().getFirst());
	}

	final Document getDocument() {
		return (Document)currentDocument.getValue();
	}

	public final void setGridVisible(boolean visible) {
		control.setCanvasEnabled(visible);
	}

	public final void setLabelVisible(String kind, boolean visible) {
		control.setElementVisible(kind, visible);
	}

	public final void setSnapEnabled(boolean enabled) {
		control.setSnapEnabled(enabled);
	}

	public final void coarserGrid() {
		control.growCanvas();
	}

	public final void tighterGrid() {
		control.shrinkCanvas();
	}

	public final void snapToGrid() {
		control.snapToGrid();
	}

	/**
	 * Updates the text editor and the name and parameter fields.
	 */
	public final void refreshFields() {
		textEditor.update();
		processField.updateElement();
		parameterField.updateElement();
	}

	/**
	 * Calculates the offset of the given line and column in the source text.
	 */
	private static int offsetOfLine(String source, int line, int column) {
		int length = source.length();

		for (int i = 0; i < length; i++) {
			if (line == 1) {
				if (column == 1 || source.charAt(i) == '\n')
					return i;
				column--;
			} else if ( source.charAt( i ) == '\n' ) {
                line--;
            }
		}

		return length;
	}

	/**
	 * Shows the problems from the verifier.
	 *
	 * @param problems Problems to be shown
	 */
	public final void showProblems(Vector problems) {
		// The count includes problems whose path does not resolve. They get no marker but still go
		// to the table and affect the divider below.
		int count = problems.size();

		// Remove previous problems
		Document doc = getDocument();
		doc.acceptSafe(new TemplateDeleter());

		// Associate problems with properties
		Map problemMap = new HashMap();
		Iterator problemIterator = problems.iterator();
		while (problemIterator.hasNext()) {
			Problem problem = (Problem)problemIterator.next();
			Element element = doc.resolveXPath(problem.getPath());

			if (element != null) {
				ProblemMarker problemMarker;
				if (element instanceof Property) {
					String value = (String)((Property)element).getValue();
					// Line and column ranges are turned into character offsets in the property's
					// text. Other elements get an empty 0 to 0 range.
					int first = offsetOfLine(value, problem.getFirstLine(), problem.getFirstColumn());
					int last = offsetOfLine(value, problem.getLastLine(), problem.getLastColumn());
					problemMarker = new ProblemMarker(first, last, problem.getMessage());
				} else {
					problemMarker = new ProblemMarker(0, 0, problem.getMessage());
				}

				// Problems are grouped per element, so each element receives one list of markers.
				Vector list = (Vector)problemMap.get(element);
				if (list == null) {
					list = new Vector();
					problemMap.put(element, list);
				}

				list.add(problemMarker);
			}
		}

		// Set problems
		Iterator iterator = problemMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			((Element)entry.getKey()).setProperty("errors", entry.getValue());
		}

		// update problem table
		this.problems.update(problems, getDocument());

		// Show problem table if there are any problems
		if (count > 0) {
			// The divider moves only when it sits at its maximum, that is when the table is
			// collapsed. This keeps a position the user has set.
			if (mainSplit.getDividerLocation() >= mainSplit.getMaximumDividerLocation()) {
				int totalHeight = mainSplit.getHeight() - mainSplit.getDividerSize();
				// One extra row is allowed, with at most 7 rows. For example, 3 problems with a
				// row height of 16 and a margin of 0 give 4 × 16 + 1 = 65 pixels from the bottom.
				int tableHeight = Math.min(count + 1, 7);
				tableHeight *= problemTable.getRowHeight() + problemTable.getRowMargin();
				tableHeight += 1;
				mainSplit.setDividerLocation(totalHeight - tableHeight);
			}
		}
	}

	@Override
	public final void repaintView() {
		// Actions are enabled only while the graphical editor shows a template. Nothing is
		// disabled here.
		if (control.getTemplate() != null)
			enableTemplateActions();
	}

	@Override
	public final void clearView() {
		disableTemplateActions();
	}

	final void enableTemplateActions() {
		gridOnAction.setEnabled(true);
		snapAction.setEnabled(true);
		coarserAction.setEnabled(true);
		tighterAction.setEnabled(true);
		snapifyAction.setEnabled(true);

		setCanZoom(true);
		setCanZoomToFit(true);

		// The export action follows the same enabled state as the grid and zoom controls.
		saveTemplateToPostScriptAction.setEnabled(true);
	}

	final void disableTemplateActions() {
		gridOnAction.setEnabled(false);
		snapAction.setEnabled(false);
		coarserAction.setEnabled(false);
		tighterAction.setEnabled(false);
		snapifyAction.setEnabled(false);

		setCanZoom(false);
		setCanZoomToFit(false);

		saveTemplateToPostScriptAction.setEnabled(false);
	}

	public AbstractAction saveTemplateToPostScriptAction = new SaveTemplateToPostScriptAction(this);

	/**
	 * Called when the current document changes.
	 */
	void documentChanged(Document document) {
		// Reads the document from the holder rather than using the argument.
		control.setDocument(getDocument());
		// Selecting the first template is deferred to a later event so the new document is
		// installed first.
		EventQueue.invokeLater(new SelectFirstTemplateTask(this));
	}

	/**
	 * Called when the selection changes; shows the graphical editor for a
	 * template or the text editor for a property.
	 */
	void selectionChanged(Element element) {
		// Reads the holder's current value rather than the argument.
		Element selected = (Element)selectedElement.getValue();
		if (selected instanceof Template) {
			mainSplit.setVisible(true);
			// Only one of the graphical editor and the text editor is in mainPanel at a time.
			// Removing one that is absent has no effect.
			mainPanel.remove(textEditor);
			mainPanel.add(control);
			namePanel.setVisible(true);
			processField.setElement(getDocument(), selected, "name");
			parameterField.setElement(getDocument(), selected, "parameter");
			enableTemplateActions();
			// Showing the template is deferred until the layout change has been processed.
			EventQueue.invokeLater(new ShowTemplateTask(this, selected));
		} else if (selected instanceof Property) {
			mainSplit.setVisible(true);
			mainPanel.remove(control);
			mainPanel.add(textEditor);
			// Clearing the template also makes repaintView leave the template actions disabled.
			control.setTemplate(null);
			disableTemplateActions();
			Property property = (Property)selected;
			Element parent = property.getParent();
			textEditor.setElement(getDocument(), parent, property.getName());
			// The name and parameter fields stay visible only when the property belongs to a
			// template.
			if (parent instanceof Template) {
				namePanel.setVisible(true);
				processField.setElement(getDocument(), parent, "name");
				parameterField.setElement(getDocument(), parent, "parameter");
			} else {
				namePanel.setVisible(false);
			}
		} else {
			mainSplit.setVisible(false);
			control.setTemplate(null);
			disableTemplateActions();
		}
		// Both calls are needed because children of mainPanel were swapped.
		revalidate();
		repaint();
	}
}
