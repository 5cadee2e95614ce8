/*
 * Runs the simulator panel against a compiled two-process system without the main window. In the
 * system, Sender sends on channel c and adds one to n, and Receiver receives, resets clock x and
 * may return once x >= 1. setUp compiles SYSTEM through an Engine in local mode, builds the
 * Simulator on the event thread, replaces its updater so tasks call the engine directly, and hands
 * the system to the holder. The panel passes work on through the event queue in several hops, so
 * settle and onEdt drain the queue before each assertion.
 */
package com.talvitec.gui.simulator;

import static org.junit.Assert.*;

import com.talvitec.engine.Engine;
import com.talvitec.engine.EngineStub;
import com.talvitec.engine.ProtocolException;
import com.talvitec.gui.Task;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.SystemDocumentHolder;

/** The simulator panel on a two-process system compiled by the engine stand-in, without the main window. */
public class SimulatorTest
{
	/**
	 * At the start only the synchronisation on c is enabled. The trace alternates states and
	 * transitions, so each step adds two entries.
	 */
	static final String SYSTEM = "<nta><declaration>int n; chan c; clock x;</declaration>"
			+ "<template><name>Sender</name><location id=\"a\" x=\"0\" y=\"0\"><name>a</name></location>"
			+ "<location id=\"b\" x=\"100\" y=\"0\"><name>b</name></location><init ref=\"a\"/>"
			+ "<transition><source ref=\"a\"/><target ref=\"b\"/><label kind=\"synchronisation\">c!</label>"
			+ "<label kind=\"assignment\">n = n + 1</label></transition>"
			+ "<transition><source ref=\"b\"/><target ref=\"a\"/></transition></template>"
			+ "<template><name>Receiver</name><location id=\"i\" x=\"0\" y=\"0\"><name>idle</name></location>"
			+ "<location id=\"g\" x=\"100\" y=\"0\"><name>got</name></location><init ref=\"i\"/>"
			+ "<transition><source ref=\"i\"/><target ref=\"g\"/><label kind=\"synchronisation\">c?</label>"
			+ "<label kind=\"assignment\">x = 0</label></transition>"
			+ "<transition><source ref=\"g\"/><target ref=\"i\"/><label kind=\"guard\">x &gt;= 1</label></transition>"
			+ "</template><system>system Sender, Receiver;</system></nta>";

	Engine engine;
	SystemDocumentHolder holder = new SystemDocumentHolder();
	Simulator sim;
	TalvitecSystem system;

	@Before
	public void setUp() throws Exception
	{
		engine = new Engine();
		engine.setServerPath(new File("stubs/engine/server").getAbsolutePath());
		engine.setConnectionMode(EngineStub.LOCAL);
		system = compile(SYSTEM);
		EventQueue.invokeAndWait(() -> {
			sim = new Simulator(null, holder);
			// The engine thread of the main window is stood in by calling the engine at once.
			sim.updater = new ChoiceUpdater(sim) {
				@Override
				void execute(Task task)
				{
					try
					{
						// Task failures are rethrown unchecked, so they reach the test through the
						// event thread's invokeAndWait.
						task.execute(engine);
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			};
			// Setting the holder's value makes the simulator load the system; settle then lets the
			// follow-up work finish.
			holder.setValue(system);
		});
		settle();
	}

	/**
	 * Writes the XML to a temporary file, loads it as a document and has the engine compile it; if
	 * compilation gives no system, the collected problems become the failure message.
	 */
	TalvitecSystem compile(String xml) throws Exception
	{
		File file = File.createTempFile("two", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Vector problems = new Vector();
		TalvitecSystem compiled = engine.getSystem(new PrototypeDocument().load(file.toURI().toURL()), problems);
		assertNotNull(problems.toString(), compiled);
		return compiled;
	}

	@After
	public void tearDown()
	{
		// Disconnects the engine after each test.
		engine.disconnect();
	}

	/** Lets the chain of event-thread hand-overs run out. */
	void settle() throws Exception
	{
		// Twenty empty invokeAndWait rounds; each one runs everything queued before it, so a chain
		// of up to twenty hand-overs completes.
		for (int i = 0; i < 20; i++)
			EventQueue.invokeAndWait(() -> {});
	}

	/**
	 * Runs r on the event thread and then drains the work it queued.
	 */
	void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
		settle();
	}

	@Test
	public void loadsSystemAtItsInitialState() throws Exception
	{
		// One display panel per process, in the order of the system line.
		assertEquals(2, sim.processDisplayPanel.length);
		assertEquals("Sender", sim.processDisplayPanel[0].processName);
		// Before any step the trace holds just the initial state, and it is selected.
		assertEquals(1, sim.trace.getSize());
		assertEquals(0, sim.traceList.getSelectedIndex());
		assertEquals("(Sender.a, Receiver.idle)", TraceCellRenderer.stateText(sim.currentState));
		// Only the synchronisation on c is enabled, and it is preselected at the end of the trace.
		assertEquals(1, sim.choices.getSize());
		// The preselected transition has two edges, one from each process taking part in the
		// synchronisation.
		assertEquals(2, sim.getSelectedTransition().getEdges().length);
		assertTrue(sim.stepAction.isEnabled());
		assertEquals("n = 0", sim.variables.getModel().getElementAt(0));
	}

	@Test
	public void stepsAndMovesAlongTheTrace() throws Exception
	{
		// One step adds a transition and a state, so the trace grows from 1 to 3 entries with the
		// new state at index 2, and the assignment makes n 1.
		onEdt(() -> sim.stepAction.actionPerformed(null));
		assertEquals(3, sim.trace.getSize());
		assertEquals(2, sim.traceList.getSelectedIndex());
		assertEquals("(Sender.b, Receiver.got)", TraceCellRenderer.stateText(sim.currentState));
		assertEquals("n = 1", sim.variables.getModel().getElementAt(0));
		// Z and X move through the enabled transitions, Enter takes one.
		onEdt(() -> {
			// With the choice cleared, selectNext picks an enabled transition and the step takes
			// it, giving 5 entries.
			sim.choiceList.clearSelection();
			sim.selectNextAction.actionPerformed(null);
			sim.stepAction.actionPerformed(null);
		});
		assertEquals(5, sim.trace.getSize());

		// Going to the first state selects index 0 and disables the previous action.
		onEdt(() -> sim.firstAction.actionPerformed(null));
		assertEquals(0, sim.traceList.getSelectedIndex());
		assertFalse(sim.prevAction.isEnabled());
		// On a state inside the trace the transition taken from it is preselected.
		assertEquals(sim.trace.getTransition(0), sim.getSelectedTransition());
		onEdt(() -> sim.nextAction.actionPerformed(null));
		assertEquals(1, sim.traceList.getSelectedIndex());
		onEdt(() -> sim.lastAction.actionPerformed(null));
		// The last state of a 5-entry trace is at index 4, so next is disabled.
		assertEquals(4, sim.traceList.getSelectedIndex());
		assertFalse(sim.nextAction.isEnabled());

		// The message chart has a row for each trace row.
		JMSCLog log = find(sim, JMSCLog.class);
		// The chart's preferred height is expected to be 5 rows of logEventHeight plus twice
		// logTopMargin; painting into an offscreen image runs the drawing code.
		assertEquals(5 * JMSCLog.logEventHeight + 2 * JMSCLog.logTopMargin, log.logView.getPreferredSize().height);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> log.logView.paint(image.getGraphics()));
	}

	@Test
	public void replaysUpToTheEndOfTheTrace() throws Exception
	{
		// Two steps give states at 0, 2 and 4. From 0, each replay tick moves one transition on,
		// two indices, and the asserts expect it to reach 4.
		onEdt(() -> sim.stepAction.actionPerformed(null));
		onEdt(() -> sim.stepAction.actionPerformed(null));
		onEdt(() -> sim.selectTraceIndex(0));
		ReplayTimerListener tick = new ReplayTimerListener(sim);
		onEdt(() -> tick.actionPerformed(null));
		assertEquals(2, sim.traceList.getSelectedIndex());
		onEdt(() -> tick.actionPerformed(null));
		assertEquals(4, sim.traceList.getSelectedIndex());
	}

	@Test
	public void randomRunTakesEnabledTransitions() throws Exception
	{
		// Each random tick adds a transition and a state, so four ticks give 1 + 4 * 2 = 9
		// entries.
		RandomTimerListener tick = new RandomTimerListener(sim);
		for (int i = 0; i < 4; i++)
			onEdt(() -> tick.actionPerformed(null));
		assertEquals(9, sim.trace.getSize());
		// Odd indices hold transitions, and the target of each must be the very state after it.
		for (int i = 1; i < 9; i += 2)
			assertSame(sim.trace.getElementAt(i + 1), ((Transition) sim.trace.getElementAt(i)).getTarget());
	}

	@Test
	public void savesAndLoadsTrace() throws Exception
	{
		onEdt(() -> sim.stepAction.actionPerformed(null));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A saved trace of three entries is loaded into a fresh model and must match entry by
		// entry.
		sim.trace.save(out);
		TraceModel loaded = new TraceModel();
		loaded.load(system, new ByteArrayInputStream(out.toByteArray()));
		assertEquals(3, loaded.getSize());
		assertEquals(sim.trace.getElementAt(1), loaded.getElementAt(1));
		assertEquals(sim.trace.getElementAt(2), loaded.getElementAt(2));

		// Each malformed input must raise ProtocolException and leave the trace loaded before, of
		// three entries, unchanged.
		for (String bad : new String[] { "", "0 0\t0\t\nnot a transition\n", "0 9\t0\t\n" })
			try
			{
				loaded.load(system, new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8)));
				fail("loaded: " + bad);
			}
			catch (ProtocolException e)
			{
				assertEquals(3, loaded.getSize());
			}
	}

	@Test
	public void verifierTraceGetsItsSteps() throws Exception
	{
		onEdt(() -> sim.stepAction.actionPerformed(null));
		Vector<SystemState> states = new Vector<SystemState>();
		states.add((SystemState) sim.trace.getElementAt(0));
		states.add((SystemState) sim.trace.getElementAt(2));
		// Given only the two states and selection index 1, setTrace fills in the transition
		// between them; the selection is expected at index 2, the second state.
		onEdt(() -> sim.setTrace(states, 1));
		assertEquals(2, sim.traceList.getSelectedIndex());
		assertEquals(2, ((Transition) sim.trace.getElementAt(1)).getEdges().length);
		// The initial state that the last load asked the engine for, arriving later, leaves that trace.
		new ViewLoader(sim, system).execute(engine);
		settle();
		assertEquals(3, sim.trace.getSize());
	}

	@Test
	public void variablesDialogAfterAReloadWithOtherNamesShowsAllAndKeepsTheChoice() throws Exception
	{
		// Recompiles the system with n renamed to m and loads it into the open simulator.
		TalvitecSystem renamed = compile(SYSTEM.replace("int n;", "int m;").replace("n = n + 1", "m = m + 1"));
		onEdt(() -> holder.setValue(renamed));
		int shown = sim.variables.getModel().getSize();
		// Posted without waiting, so the test thread can find the dialog that
		// selectVisibleVariables shows and answer it.
		EventQueue.invokeLater(() -> sim.selectVisibleVariables());
		JDialog dialog = null;
		// Polls up to 100 times at 50 ms for a showing JDialog.
		for (int i = 0; i < 100 && dialog == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertNotNull(dialog);
		JCheckBox box = find(dialog, JCheckBox.class);
		JOptionPane pane = find(dialog, JOptionPane.class);
		// After the reload the first check box is selected; clearing it and answering OK must
		// remove one row from the variable list.
		assertTrue(box.isSelected());
		onEdt(() -> {
			box.setSelected(false);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertEquals(shown - 1, sim.variables.getModel().getSize());
	}

	@Test
	public void rightClickOnAProcessOpensItsMenu() throws Exception
	{
		// The simulator is put into a visible frame so the popup has a showing parent.
		JFrame frame = new JFrame();
		TemplatePanel panel = sim.processDisplayPanel[0];
		onEdt(() -> {
			frame.add(sim);
			frame.pack();
			frame.setVisible(true);
		});
		try
		{
			onEdt(() -> panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			// The popup is expected to be the only element of the selected menu path, with a label
			// ending in the process name.
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertEquals(1, path.length);
			assertTrue(((JPopupMenu) path[0]).getLabel().endsWith("Sender"));
		}
		finally
		{
			// Closes the popup and disposes the frame even when an assertion fails.
			onEdt(() -> {
				MenuSelectionManager.defaultManager().clearSelectedPath();
				frame.dispose();
			});
		}
	}

	@Test
	public void zoomsAndChoosesVisibleProcessesAndVariables() throws Exception
	{
		double zoom = sim.processDisplayPanel[0].getZoom();
		onEdt(() -> sim.zoomIn());
		// One zoomIn multiplies a process panel's zoom by 1.2.
		assertEquals(zoom * 1.2, sim.processDisplayPanel[0].getZoom(), 1e-9);
		onEdt(() -> new HideListener(sim.processDisplayPanel[1]).actionPerformed(null));
		assertFalse(sim.processDisplayPanel[1].isVisible());
		int shown = sim.variables.getModel().getSize();
		onEdt(() -> {
			// Hiding the first variable and updating must drop one row from the list.
			sim.visible[0] = false;
			sim.updateVariables();
		});
		int sufficient = sim.variables.getModel().getSize();
		assertEquals(shown - 1, sufficient);
		// Showing the full DBM is expected to add rows beyond the reduced list.
		onEdt(() -> sim.viewFullDBMAction.actionPerformed(null));
		assertTrue(sim.variables.getModel().getSize() > sufficient);
	}

	/**
	 * Depth-first search that checks c itself first and returns the first match, or null when the
	 * tree has none.
	 */
	static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
