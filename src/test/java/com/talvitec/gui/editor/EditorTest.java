/*
 * Drives the template editor's tools, dialogs, menus and panels in a visible frame and checks the
 * changes they make to a small document. setUp builds one template with locations A at (0,0) and B
 * at (100,0), opens PTEditorTrimmer on the event thread and keeps its drawing area. Each test then
 * feeds in synthetic mouse events, action calls or key bindings and reads the model back. Swing
 * work goes through onEdt, which blocks until the job has run. Dialogs opened by events posted
 * with invokeLater are found afterwards by polling the open windows.
 */
package com.talvitec.gui.editor;

import static org.junit.Assert.*;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.LoadFromEditorAction;
import unnamed.ProblemMarker;
import unnamed.SystemDocumentHolder;
import unnamed.TemplateTree;

/** The template editor's jobs, driven through PTEditorTrimmer in a plain frame. */
public class EditorTest {

	private JFrame frame;
	private PTEditorTrimmer editor;
	/**
	 * The editor's drawing area: mouse events are dispatched to it, and its transform maps model
	 * coordinates to pixels.
	 */
	private LoadFromEditorAction canvas;
	private Document doc;
	private Template template;
	/**
	 * a is the initial location named A at (0,0), b is B at (100,0).
	 */
	private Location a, b;

	/**
	 * Like Runnable, but allowed to throw checked exceptions, so test bodies with throwing calls
	 * can run on the event thread.
	 */
	interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs the job on the event thread and waits for it; a checked exception is wrapped in
	 * RuntimeException, which invokeAndWait reports to the caller as an InvocationTargetException.
	 */
	private static void onEdt(Job job) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Creates a location with the given coordinates and name and inserts it after the template's
	 * current last element.
	 */
	private static Location location(Template t, int x, int y, String name) {
		Location l = t.createLocation();
		l.setProperty("x", x);
		l.setProperty("y", y);
		l.setProperty("name", name);
		t.insert(l, t.getLast());
		return l;
	}

	@Before
	public void setUp() throws Exception {
		PrototypeDocument prototype = new PrototypeDocument();
		prototype.setProperties(new Object[] { "#tree.label", "#tree.caption", "#tree.caption", "Project",
				"declaration:#tree.label", "#tree.caption", "declaration:#tree.caption", "Declarations", "#template/#tree.label", "name" });
		doc = new Document(prototype);
		template = doc.createTemplate();
		template.setProperty("name", "P0");
		a = location(template, 0, 0, "A");
		b = location(template, 100, 0, "B");
		// A starts as the initial location; the popup test expects the init flag to move from A to
		// B.
		a.setProperty("init", Boolean.TRUE);
		doc.insert(template, null);
		SystemDocumentHolder holder = new SystemDocumentHolder();
		onEdt(() -> {
			frame = new JFrame();
			editor = new PTEditorTrimmer(frame, holder);
			frame.add(editor);
			frame.setSize(800, 600);
			frame.setVisible(true);
			// The document reaches the holder only after the editor has been built around it,
			// inside the same event-thread job.
			holder.setValue(doc);
		});
		// Two empty round trips through the event queue let events queued while the frame was
		// shown and the document set run before drawingArea is read.
		onEdt(() -> {});
		onEdt(() -> {});
		canvas = editor.control.drawingArea;
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/**
	 * Builds a mouse event at model point (x, y) by mapping it through the canvas transform and
	 * rounding to pixels. Button 3 gets the right-button mask and any other value counts as button
	 * 1; a release carries no modifier mask.
	 */
	private MouseEvent event(int id, double x, double y, int button, int clicks) {
		Point2D p = canvas.getTransform().transform(new Point2D.Double(x, y), null);
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(canvas, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : mask,
				(int) Math.round(p.getX()), (int) Math.round(p.getY()), clicks, false, button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
	}

	/**
	 * Dispatches on the event thread and waits, so the model has already changed when this
	 * returns.
	 */
	private void mouse(int id, double x, double y, int button, int clicks) throws Exception {
		onEdt(() -> canvas.dispatchEvent(event(id, x, y, button, clicks)));
	}

	/**
	 * A left press, a single drag event straight to the end point, and a release there; no
	 * intermediate moves are sent.
	 */
	private void drag(double x0, double y0, double x1, double y1) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, 1);
	}

	/**
	 * Collects, depth first, every showing component of the type anywhere in the container's tree,
	 * recursing into nested containers; the list passed in is filled and returned.
	 */
	private static <T extends Component> List<T> find(Class<T> type, Container container, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && c.isShowing())
				found.add(type.cast(c));
			if (c instanceof Container)
				find(type, (Container) c, found);
		}
		return found;
	}

	/** Waits until some window shows a component of the type. */
	private static <T extends Component> T await(Class<T> type) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, over showing windows that either are
		// of the type or contain one; the first match wins, and on a hit find runs twice, once to
		// test and once to fetch.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w))
					return type.cast(w);
				else if (w.isShowing() && !find(type, w, new ArrayList<T>()).isEmpty())
					return find(type, w, new ArrayList<T>()).get(0);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Builds an action event whose source is a check box menu item selected as given, so toggle
	 * actions receive that state through the event source.
	 */
	private static ActionEvent check(boolean selected) {
		return new ActionEvent(new JCheckBoxMenuItem("", selected), 0, "");
	}

	@Test
	public void edgeToolDrawsEdgeAndNailToolBendsIt() throws Exception {
		// With the edge tool chosen, a drag from A at (0,0) to B at (100,0) draws an edge, which
		// is then the template's last element.
		editor.transitionToolAction.actionPerformed(null);
		drag(0, 0, 100, 0);
		Edge edge = (Edge) template.getLast();
		assertSame(a, edge.getSource());
		assertSame(b, edge.getTarget());
		editor.nailToolAction.actionPerformed(null);
		// Dragging from (50,1), just off the edge, to (52,38) adds a nail, which the asserts
		// expect at (50,40) rather than at the release point.
		drag(50, 1, 52, 38);
		assertEquals(50, edge.getFirst().getX());
		assertEquals(40, edge.getFirst().getY());
	}

	@Test
	public void selectMovesWithUndoAndDeleteKeyRemovesLocationWithEdges() throws Exception {
		Edge edge = template.createEdge();
		edge.setProperty("source", a);
		edge.setProperty("target", b);
		template.insert(edge, template.getLast());
		// The name label is offset from A by (10,-20) so the test can see that labels move with
		// their location.
		a.getLocalProperty("name").setProperty("x", 10);
		a.getLocalProperty("name").setProperty("y", -20);
		// Dragging A from (0,0) to (33,18) is expected to put it at (30,20), and its name label at
		// 10 + 30 = 40.
		drag(0, 0, 33, 18);
		assertEquals(30, a.getX());
		assertEquals(20, a.getY());
		assertEquals(40, a.getLocalProperty("name").getX());
		// Undo is expected to put A back at x 0.
		doc.undo();
		assertEquals(0, a.getX());
		// A press and release on B selects it.
		mouse(MouseEvent.MOUSE_PRESSED, 100, 0, 1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 100, 0, 1, 1);
		// Backspace through the control's key binding deletes the selection; B goes together with
		// its edge, so A is left as both first and last element.
		onEdt(() -> editor.control.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0))
				.actionPerformed(new ActionEvent(editor.control, 0, "Delete")));
		assertSame(a, template.getFirst());
		assertSame(a, template.getLast());
	}

	@Test
	public void doubleClickEditsLabelsInTheDialog() throws Exception {
		// Posted without waiting, so the test thread can go on to find and fill the dialog that
		// the double click on A opens.
		SwingUtilities.invokeLater(() -> canvas.dispatchEvent(event(MouseEvent.MOUSE_PRESSED, 0, 0, 1, 2)));
		ElementEditor dialog = await(ElementEditor.class);
		onEdt(() -> {
			// The first text field found takes the name and the second the invariant, in the order
			// find visits them.
			List<JTextField> fields = find(JTextField.class, dialog, new ArrayList<JTextField>());
			fields.get(0).setText("Start");
			fields.get(1).setText("x <= 5");
			dialog.okTextButton.doClick();
		});
		assertEquals("Start", a.getPropertyValue("name"));
		assertEquals("x <= 5", a.getPropertyValue("invariant"));
		// The new invariant label is expected at y 12 and must be drawn on the canvas.
		assertEquals(12, a.getLocalProperty("invariant").getY());
		assertTrue(canvas.indexOf(a.getLocalProperty("invariant"), 2) >= 0);
	}

	@Test
	public void popupSetsFlagsInitialAndColour() throws Exception {
		// A right-button press on B opens the popup menu.
		mouse(MouseEvent.MOUSE_PRESSED, 100, 0, 3, 1);
		GenericPopupMenu menu = await(GenericPopupMenu.class);
		onEdt(() -> {
			// Clicks each check box item whose command starts with init, then the second entry of
			// the colour submenu; the asserts expect B to become initial instead of A and to get
			// the colour #FF0000.
			for (Component item : menu.getComponents())
				if (item instanceof JCheckBoxMenuItem && ((AbstractButton) item).getActionCommand().startsWith("init"))
					((AbstractButton) item).doClick();
			((JMenuItem) menu.colorMenu.getMenuComponent(1)).doClick();
			// Hides the popup so it does not stay open after the test.
			menu.setVisible(false);
		});
		assertTrue(b.hasFlag("init"));
		assertFalse(a.hasFlag("init"));
		assertEquals("#FF0000", b.getPropertyValue("color"));
	}

	@Test
	public void gridSnapCoarserTighterAndSnapify() throws Exception {
		// With the grid on and made coarser, the location tool puts a new location clicked at
		// (50,50) at x 54.
		editor.gridOnAction.actionPerformed(check(true));
		editor.coarserAction.actionPerformed(null);
		editor.locationToolAction.actionPerformed(null);
		mouse(MouseEvent.MOUSE_PRESSED, 50, 50, 1, 1);
		assertEquals(54, template.getLast().getX());
		// Undo removes that location, so B is last again.
		doc.undo();
		assertSame(b, template.getLast());
		// After a finer grid is chosen and snapping is switched off, a click at (203,98) keeps x
		// 203.
		editor.tighterAction.actionPerformed(null);
		editor.snapAction.actionPerformed(check(false));
		mouse(MouseEvent.MOUSE_PRESSED, 203, 98, 1, 1);
		assertEquals(203, template.getLast().getX());
		// Snapify moves the existing location onto the grid, from (203,98) to (200,100).
		editor.snapifyAction.actionPerformed(null);
		assertEquals(200, template.getLast().getX());
		assertEquals(100, template.getLast().getY());
	}

	@Test
	public void zoomStepsStopAtAQuarterAndFit() throws Exception {
		// From zoom 2, zoomIn gives 2.4, one step of a factor of 1.2. From 0.28, zoomOut is
		// expected to stop at 0.25 rather than go lower.
		onEdt(() -> {
			editor.zoom(2.0);
			editor.zoomIn();
			assertEquals(2.4, canvas.getZoom(), 1e-9);
			editor.zoom(0.28);
			editor.zoomOut();
			assertEquals(0.25, canvas.getZoom(), 1e-9);
			// zoomToFit fits the two locations, which span 100 units, at a zoom above 2.
			editor.zoomToFit();
		});
		assertTrue(canvas.getZoom() > 2);
	}

	@Test
	public void labelKindsShowAndHide() throws Exception {
		// Setting an invariant adds its label to the canvas; hiding that label kind removes it, so
		// indexOf gives -1.
		a.setProperty("invariant", "x < 3");
		assertTrue(canvas.indexOf(a.getLocalProperty("invariant"), 2) >= 0);
		editor.setLabelVisible("invariant", false);
		assertEquals(-1, canvas.indexOf(a.getLocalProperty("invariant"), 2));
	}

	@Test
	public void problemsGoToTableElementsAndTooltips() throws Exception {
		a.setProperty("invariant", "x <=");
		Vector<Problem> problems = new Vector<Problem>();
		// The problem paths address elements by position: the invariant label of the first
		// location, and the second location, B.
		problems.add(new Problem("error", "/nta/template[1]/location[1]/label[@kind='invariant']", 1, 3, 1, 5, "syntax error"));
		problems.add(new Problem("error", "/nta/template[1]/location[2]", 0, 0, 0, 0, "unreachable"));
		onEdt(() -> editor.showProblems(problems));
		// The syntax error is stored as markers in the invariant label's errors property; the
		// asserts expect its span to run from 2 to 4.
		Vector<?> errors = (Vector<?>) a.getLocalProperty("invariant").getPropertyValue("errors");
		assertEquals(2, ((ProblemMarker) errors.get(0)).getFirst());
		assertEquals(4, ((ProblemMarker) errors.get(0)).getLast());
		String[] tip = new String[1];
		// A tooltip at B's position is expected to carry the message of the problem placed on B.
		onEdt(() -> tip[0] = editor.control.getToolTipText(event(MouseEvent.MOUSE_MOVED, 100, 0, 1, 0)));
		assertTrue(tip[0].contains("unreachable"));
		// An empty problem list clears the markers again.
		onEdt(() -> editor.showProblems(new Vector<Problem>()));
		assertNull(b.getPropertyValue("errors"));
	}

	@Test
	public void addAndRemoveTemplate() throws Exception {
		// The added template is expected to be named P1, after P0, to have an initial first
		// location, and to become the selected element.
		onEdt(() -> editor.addTemplate());
		Template added = (Template) doc.getLast();
		assertEquals("P1", added.getPropertyValue("name"));
		assertTrue(added.getFirst().hasFlag("init"));
		assertSame(added, editor.selectedElement.getValue());
		// Removing it is expected to leave P0 last and selected.
		onEdt(() -> editor.removeTemplate());
		assertSame(template, doc.getLast());
		assertSame(template, editor.selectedElement.getValue());
	}

	@Test
	public void treeBrowsesDeclarationsAndFieldsRenameTemplate() throws Exception {
		TemplateTree tree = find(TemplateTree.class, editor, new ArrayList<TemplateTree>()).get(0);
		onEdt(() -> {
			// Row 1 selects the declarations; text typed into the editor reaches the document's
			// declaration property through refreshFields.
			tree.setSelectionRow(1);
			editor.textEditor.setText("int x;");
			editor.refreshFields();
		});
		assertEquals("int x;", doc.getPropertyValue("declaration"));
		assertSame(editor.mainPanel, editor.textEditor.getParent());
		onEdt(() -> {
			// Row 2 selects the template; posting action events on the fields renames it and sets
			// its parameter, and the tree row then shows the new name.
			tree.setSelectionRow(2);
			editor.processField.setText("Q");
			editor.processField.postActionEvent();
			editor.parameterField.setText("int n");
			editor.parameterField.postActionEvent();
		});
		assertEquals("Q", template.getPropertyValue("name"));
		assertEquals("int n", template.getPropertyValue("parameter"));
		assertEquals("Q", tree.convertValueToText(tree.getPathForRow(2).getLastPathComponent(), false, false, true, 2, false));
	}

	@Test
	public void exportWritesPostScript() throws Exception {
		// The temporary file is deleted right away, so its reappearance marks the end of the
		// export and stops the polling loop.
		File file = File.createTempFile("template", ".eps");
		file.delete();
		SwingUtilities.invokeLater(() -> editor.saveTemplateToPostScriptAction.actionPerformed(null));
		// Polls up to 100 times at 100 ms. A showing file chooser is given the file and approved,
		// and in any showing window that holds a spinner the OK button is pressed.
		for (int i = 0; i < 100 && !file.exists(); i++) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				List<JFileChooser> choosers = find(JFileChooser.class, w, new ArrayList<JFileChooser>());
				if (!choosers.isEmpty())
					onEdt(() -> {
						choosers.get(0).setSelectedFile(file);
						choosers.get(0).approveSelection();
					});
				else if (!find(JSpinner.class, w, new ArrayList<JSpinner>()).isEmpty())
					for (JButton button : find(JButton.class, w, new ArrayList<JButton>()))
						if ("OK".equals(button.getText()))
							onEdt(() -> button.doClick());
			}
			Thread.sleep(100);
		}
		// Drains the event queue so the export has finished writing before the file is read.
		onEdt(() -> {});
		// Reading as ISO-8859-1 maps each byte to one character; the file must begin with the
		// PostScript header %!PS.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%!PS"));
		file.delete();
	}
}
