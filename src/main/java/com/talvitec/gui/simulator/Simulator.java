/*
 * Shows a running simulation of the system held in the document holder: one TemplatePanel per
 * process in the main area, a list of enabled transitions (choices) for the state selected in the
 * trace list, and a list of variable values and clock constraints. Trace, choice and slider
 * listeners and the run timers do not redraw directly; they set the do* flags and call
 * scheduleRefresh, which queues one ViewRefresher on the event queue. refresh then works through
 * the flags in a fixed order: random step, replay step, choices, choice selection, view, buttons.
 * Choices for a new state come from ChoiceUpdater, and while updated is false refresh holds back
 * the random step and choice selection. loadSystem rebuilds the panels whenever it runs, keeping
 * zoom and visibility when the layout size has not changed.
 */
package com.talvitec.gui.simulator;

import com.talvitec.engine.ProtocolException;
import com.talvitec.gui.Main;
import com.talvitec.gui.ModePanel;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.gui.ZoomablePanel;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.PSWriter;
import com.talvitec.model.system.Polyhedron;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.Translator;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import unnamed.FileChooserHelper;
import unnamed.SelectionDialog;
import unnamed.SystemDocumentHolder;

/**
 * The simulator panel.
 */
public class Simulator extends ZoomablePanel implements Constants
{
	/**
	 * Supplies the captions, dialog titles and error texts used throughout the panel.
	 */
	static ResourceBundle locale = ResourceBundle.getBundle("locale.Simulator");
	/**
	 * Used by ProcessLayout as both gaps between the process panels.
	 */
	private static final int DIST = 5;

	SystemInspector inspector;

	/**
	 * Indexed by process index, as refresh shows when it draws edges through
	 * edge.getProcess().getIndex(). It starts empty, so the zoom loops and loadSystem's save loop
	 * do nothing before a system is loaded.
	 */
	TemplatePanel[] processDisplayPanel = new TemplatePanel[0];
	private JPanel mainArea;
	private ModePanel innerPanel;
	JList choiceList;
	JList variables;
	JList traceList;
	JTextField fileName;
	JToggleButton randomButton;
	JToggleButton replayButton;
	private JSlider slider;
	/**
	 * Timer of the running replay or random run. It is null when no run is active, and several
	 * methods test for null to tell whether a run is going.
	 */
	Timer caller;
	FileChooserHelper traceFile;
	private FileChooserHelper psFile;
	boolean showFullDBM = false;
	/**
	 * Per-variable display flags indexed like the system's variables; null means every variable is
	 * shown.
	 */
	boolean[] visible;
	/**
	 * Equals processDisplayPanel.length once loadSystem has finished.
	 */
	int noOfProcesses;

	SystemDocumentHolder system;
	/**
	 * currentState is the state whose choices are listed; visibleState is the state drawn, which
	 * is the source of the selected transition when one is selected.
	 */
	SystemState currentState;
	SystemState visibleState;
	ChoiceListModel choices;
	ChoiceUpdater updater;
	TraceModel trace;

	/**
	 * True only while applyChoice writes the trace.
	 */
	boolean ignore = false;
	private Dimension oldDim;

	public AbstractAction viewProcessesAction = new ViewProcessesAction(this);
	public AbstractAction viewVariablesAction = new ViewVariablesAction(this);
	public AbstractAction viewFullDBMAction = new ViewFullDBMAction(this);
	public AbstractAction selectPrevAction = new SelectPrevAction(this);
	public AbstractAction selectNextAction = new SelectNextAction(this);
	public AbstractAction stepAction = new StepAction(this);
	public AbstractAction toggleAction = new ToggleAction(this);
	public AbstractAction prevAction = new PrevAction(this);
	public AbstractAction nextAction = new NextAction(this);
	public AbstractAction firstAction = new FirstAction(this);
	public AbstractAction lastAction = new LastAction(this);
	public AbstractAction replayAction = new ReplayAction(this);
	public AbstractAction randomAction = new RandomAction(this);
	public AbstractAction loadTraceAction = new LoadTraceAction(this);
	public AbstractAction saveTraceAction = new SaveTraceAction(this);

	/**
	 * The dirty flags consumed by refresh. updating stops a second ViewRefresher from being
	 * queued, and updated is false while choices for currentState are still being computed.
	 */
	boolean doUpdateChoices = false;
	boolean doSelectChoice = false;
	boolean doUpdateView = false;
	boolean doUpdateButtons = false;
	boolean doRandomStep = false;
	boolean doReplayStep = false;
	boolean updating = false;
	boolean updated = true;

	public Simulator(SystemInspector inspector, SystemDocumentHolder system)
	{
		this.inspector = inspector;
		this.system = system;

		setCanZoom(true);
		choices = new ChoiceListModel(new Vector<Transition>());
		updater = new ChoiceUpdater(this);
		trace = new TraceModel();

		// init input and action map
		ActionMap map = getActionMap();
		map.put("selectPrev", selectPrevAction);
		map.put("selectNext", selectNextAction);
		map.put("step", stepAction);
		map.put("toggle", toggleAction);
		map.put("prev", prevAction);
		map.put("next", nextAction);
		map.put("first", firstAction);
		map.put("last", lastAction);
		map.put("replay", replayAction);
		map.put("random", randomAction);
		// WHEN_IN_FOCUSED_WINDOW makes these single-key shortcuts work wherever focus is inside
		// the window.
		InputMap iMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
		iMap.put(KeyStroke.getKeyStroke("Z"), "selectPrev");
		iMap.put(KeyStroke.getKeyStroke("X"), "selectNext");
		iMap.put(KeyStroke.getKeyStroke("Q"), "prev");
		iMap.put(KeyStroke.getKeyStroke("A"), "next");
		iMap.put(KeyStroke.getKeyStroke("P"), "replay");
		iMap.put(KeyStroke.getKeyStroke("R"), "random");
		iMap.put(KeyStroke.getKeyStroke("F"), "first");
		iMap.put(KeyStroke.getKeyStroke("L"), "last");
		iMap.put(KeyStroke.getKeyStroke("ENTER"), "step");
		iMap.put(KeyStroke.getKeyStroke("SPACE"), "toggle");

		// init components
		TaggedSwingEngine engine = new TaggedSwingEngine(this);
		// Fields such as mainArea, slider, traceList and choiceList are not assigned in this
		// constructor before they are used, so this insert must fill them from the XML.
		engine.insert("xml/Simulator.xml", this);
		((JSplitPane) engine.find("mainSplit")).setRightComponent(new JMSCLog(system, trace, traceList.getSelectionModel()));
		JScrollPane pane = (JScrollPane) engine.find("scrollPane");
		pane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		JScrollBar vbar = pane.getVerticalScrollBar();
		vbar.setUnitIncrement(32);
		JScrollBar hbar = pane.getHorizontalScrollBar();
		hbar.setUnitIncrement(32);

		ModePanel simControl = (ModePanel) engine.find("simControl");
		simControl.setCaption(locale.getString("s_simulationControl"));

		ModePanel variablesPanel = (ModePanel) engine.find("innerPanel");
		variablesPanel.setCaption(locale.getString("s_variables"));

		mainArea.setBackground(PROCESS_FILL_COL);
		mainArea.setLayout(new ProcessLayout(0, DIST, DIST));

		Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();

		// The keys are slider values, read by getReplayDelay as 2^(value/10) ms: 60 gives 64 ms
		// and 120 gives 4096 ms.
		labels.put(60, new JLabel(locale.getString("s_slider_fast"), SwingConstants.RIGHT));
		labels.put(120, new JLabel(locale.getString("s_slider_slow"), SwingConstants.LEFT));

		slider.setLabelTable(labels);

		TraceCellRenderer traceRenderer = new TraceCellRenderer(this);
		traceList.setCellRenderer(traceRenderer);
		// A fixed height lets the list skip asking the renderer for each row's size.
		traceList.setFixedCellHeight(traceRenderer.getPreferredSize().height);
		traceList.setModel(trace);

		choiceList.setCellRenderer(new ChoiceCellRenderer(this));

		psFile = new FileChooserHelper(inspector);
		psFile.setFilter("eps", "Encapsulated PS File", true);
		traceFile = new FileChooserHelper(inspector);
		traceFile.setFilter("xtr", "TALVITEC Trace File", true);

		this.system.addObserver(new SystemObserver(this));

		choiceList.addListSelectionListener(new ChoiceSelectionListener(this));
		choiceList.addMouseListener(new ChoiceMouseListener(this));

		traceList.addListSelectionListener(new TraceSelectionListener(this));

		slider.addChangeListener(new SliderChangeListener(this));

		// Builds the panels for whatever system the holder already has. A null old system makes
		// every variable visible.
		loadSystem(null);
	}

	final TalvitecSystem getCurrentSystem()
	{
		return (TalvitecSystem) system.getValue();
	}

	public final void hideProcess(String process)
	{
		int idx = getCurrentSystem().getProcessIndex(process);

		// A negative index from getProcessIndex leaves every panel unchanged.
		if (idx > -1)
		{
			processDisplayPanel[idx].setVisible(false);
			mainArea.revalidate();
			mainArea.repaint();
		}
	}

	public final void setTrace(Vector<SystemState> states, int selectedIndex)
	{
		trace.setTrace(states, selectedIndex);
		selectTraceIndex(trace.getCurrentIndex());

		// Marks everything dirty, so refresh recomputes the choices for the newly selected trace
		// row.
		markAllDirty();
	}

	//-------------------------------------------------------------------------

	@Override
	public final void zoomIn()
	{
		for (TemplatePanel temp : processDisplayPanel)
			temp.zoomIn();
		// Revalidation makes ProcessLayout lay out again at the panels' new sizes.
		mainArea.revalidate();
	}

	@Override
	public final void zoomOut()
	{
		for (TemplatePanel temp : processDisplayPanel)
			temp.zoomOut();
		mainArea.revalidate();
	}

	@Override
	public final void zoom(double d)
	{
		for (TemplatePanel temp : processDisplayPanel)
			temp.setZoom(d);
		mainArea.revalidate();
	}

	private void setProcessZooms(double[] zooms)
	{
		// Saved zooms are applied only when the process count is unchanged; otherwise the panels
		// keep their initial zoom.
		if (zooms.length == processDisplayPanel.length)
			for (int i = 0; i < zooms.length; i++)
				processDisplayPanel[i].setZoom(zooms[i]);
	}

	public final void exportPostscript(Template template, Translator trans)
	{
		// The stream is closed in the finally block even when writing fails, and any exception is
		// reported in an error dialog instead of being thrown.
		if (psFile.chooseSaveFile("Save Postscript", "eps"))
			try
			{
				OutputStream out = psFile.getOutputStream();
				try
				{
					template.accept(new PSWriter(out, "", Main.exportColors, Main.getReleaseString(), trans));
				}
				finally
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				Main.infoError.show("Error Saving Templates as Postscript: " + e.getMessage());
			}
	}

	//-------------------------------------------------------------------------

	private void setProcessVisibility(boolean[] vis)
	{
		// A length mismatch, as after a change in process count, skips the whole update.
		if (vis.length == processDisplayPanel.length)
		{
			for (int i = 0; i < vis.length; i++)
				processDisplayPanel[i].setVisible(vis[i]);
			mainArea.revalidate();
			mainArea.repaint();
		}
	}

	final void selectVisibleProcesses()
	{
		String[] names = new String[noOfProcesses];
		boolean[] vis = new boolean[noOfProcesses];
		for (int i = 0; i < noOfProcesses; i++)
		{
			names[i] = getCurrentSystem().getProcess(i).getName();
			vis[i] = processDisplayPanel[i].isVisible();
		}
		// The dialog gets the vis array, and when it returns true the same array is applied to the
		// panels.
		if (SelectionDialog.showDialog(inspector, locale.getString("s_visibleProcesses"), names, vis))
			setProcessVisibility(vis);
	}

	final void selectVisibleVariables()
	{
		if (getCurrentSystem() != null)
		{
			int noOfVariables = getCurrentSystem().getNoOfVariables();
			String[] names = new String[noOfVariables];
			for (int i = 0; i < noOfVariables; i++)
				names[i] = getCurrentSystem().getVariableName(i);
			// With no choice kept from the last system every variable is shown; the dialog starts
			// from that, and its choice is kept.
			if (visible == null)
			{
				visible = new boolean[noOfVariables];
				Arrays.fill(visible, true);
			}
			// The kept visible array is passed in directly, so the user's choice stays in it after
			// the dialog closes.
			if (SelectionDialog.showDialog((Frame) getTopLevelAncestor(), locale.getString("s_visibleVariables"), names, visible))
				updateVariables();
		}
	}

	/**
	 * Saves each old panel's zoom and visibility, clears the trace and panels, builds one
	 * TemplatePanel per process of the new system, and restores the saved zoom and visibility
	 * unless the preferred layout size has changed.
	 */
	void loadSystem(TalvitecSystem oldSystem)
	{
		double[] zooms = new double[processDisplayPanel.length];
		for (int i = 0; i < processDisplayPanel.length; ++i)
			zooms[i] = processDisplayPanel[i].getZoom();
		boolean[] vis = new boolean[noOfProcesses];
		for (int i = 0; i < noOfProcesses; ++i)
			vis[i] = processDisplayPanel[i].isVisible();
		boolean[] oldVisible = visible;

		TalvitecSystem newSystem = getCurrentSystem();

		// The old trace refers to the old system's states, so it is reset before any panel is
		// rebuilt.
		trace.reset(null);
		traceList.clearSelection();

		mainArea.removeAll();
		noOfProcesses = 0;
		processDisplayPanel = new TemplatePanel[0];
		visible = null;

		markAllDirty();

		viewVariablesAction.setEnabled(newSystem != null);
		viewFullDBMAction.setEnabled(newSystem != null);
		viewProcessesAction.setEnabled(newSystem != null);

		if (newSystem != null)
		{
			noOfProcesses = newSystem.getNoOfProcesses();
			processDisplayPanel = new TemplatePanel[noOfProcesses];

			for (int i = 0; i < noOfProcesses; i++)
			{
				com.talvitec.model.system.Process p = newSystem.getProcess(i);
				processDisplayPanel[i] = new TemplatePanel(this, p.getName(), p.getTranslator());
				mainArea.add(processDisplayPanel[i]);
				processDisplayPanel[i].setTemplate(p.getTemplate());
			}

			/* keep the variable visibility if the variables are unchanged */
			int noOfVariables = newSystem.getNoOfVariables();
			// Example: old system with 3 variables and new with 4 gives a fresh array of 4 true
			// flags.
			if (oldSystem == null || noOfVariables != oldSystem.getNoOfVariables())
			{
				visible = new boolean[noOfVariables];
				while (noOfVariables-- > 0)
					visible[noOfVariables] = true;
			}
			else
			{
				// If any name differs, visible is null, and updateVariables treats null as
				// showing every variable.
				visible = oldVisible;
				for (int i = 0; i < noOfVariables; i++)
					if (!oldSystem.getVariableName(i).equals(newSystem.getVariableName(i)))
						visible = null;
			}

			// Deferred so it runs after the new panels have been added and laid out.
			EventQueue.invokeLater(new ViewLoader(this, newSystem));
		}

		loadTraceAction.setEnabled(newSystem != null);
		saveTraceAction.setEnabled(newSystem != null);

		// On the first call oldDim is null, so sizeChanged is false. The saved arrays then have
		// length 0, so setProcessZooms and setProcessVisibility skip them against the new panels.
		boolean sizeChanged = oldDim != null && !oldDim.equals(mainArea.getPreferredSize());
		oldDim = mainArea.getPreferredSize();

		if (sizeChanged)
		{
			// A new layout size resets every panel to zoom 0.75 and scrolls back to the top-left.
			zoom(0.75);
			mainArea.scrollRectToVisible(new Rectangle());
		}
		else
		{
			setProcessZooms(zooms);
			setProcessVisibility(vis);
			mainArea.revalidate();
		}
		repaint();
	}

	final Transition getSelectedTransition()
	{
		int index = choiceList.getSelectedIndex();

		// The selection index can run past a freshly replaced model, so it is range-checked before
		// use.
		if (index < 0 || index >= choices.getSize())
			return null;

		return choices.getChoice(index);
	}

	void setChoices(Vector<Transition> transitions)
	{
		// A new model is built on each call, and the selection is cleared before the model is
		// swapped in.
		choices = new ChoiceListModel(transitions);
		choiceList.clearSelection();
		choiceList.setModel(choices);
	}

	/**
	 * Lists "name = value" for each shown variable, then appends the polyhedron's constraints: all
	 * of them when showFullDBM is set, otherwise only the sufficient ones. With no visible state
	 * the list is emptied.
	 */
	final void updateVariables()
	{
		Vector<String> list = new Vector<String>();

		if (visibleState != null)
		{
			int[] variables = visibleState.getVariables();

			for (int i = 0; i < variables.length; i++)
				if (visible == null || visible[i])
					list.add(getCurrentSystem().getVariableName(i) + " = " + variables[i]);

			Polyhedron p = visibleState.getPolyhedron();

			if (showFullDBM)
				p.getAllConstraints(list);
			else
				p.getSufficientConstraints(list);
		}

		variables.setListData(list);
	}

	//-------------------------------------------------------------------------

	boolean applyChoice(Transition next)
	{
		// Returns false when the user declines to overwrite the rest of the trace. A selected
		// transition row is moved back one to the state before it, so the new transition is
		// written after that state.
		int index = traceList.getSelectedIndex();
		if (index >= 0 && !trace.isEndIndex(index) && !Main.choiceError.confirm(locale.getString("s_overwriteWarning")))
			return false;
		if (TraceModel.isTransitionIndex(index))
			index--;

		// The finally block resets ignore even if setTransition throws.
		ignore = true;
		try
		{
			trace.setTransition(index, next);
		}
		finally
		{
			ignore = false;
		}

		selectTraceIndex(trace.getCurrentIndex());
		return true;
	}

	//-------------------------------------------------------------------------

	void selectTraceIndex(int index)
	{
		traceList.setSelectedIndex(index);
		traceList.ensureIndexIsVisible(index);
		traceList.revalidate();
	}

	//-------------------------------------------------------------------------

	final int getReplayDelay()
	{
		// Exponential in the slider value: for example, 100 gives 2^10 = 1024 ms between steps.
		return (int) Math.pow(2.0, slider.getValue() / 10.0);
	}

	/**
	 * Picks uniformly among choices whose target is non-null and returns -1 when there are none.
	 * Example: targets at indices 1 and 3 give fin = [1, 3], and Math.random() = 0.7 yields
	 * fin.get(1) = 3.
	 */
	final int pickRandomChoice()
	{
		Vector<Integer> fin = new Vector<Integer>();

		for (int i = 0; i < choices.getSize(); i++)
		{
			Transition t = choices.getChoice(i);
			if (t.getTarget() != null)
				fin.add(i);
		}
		if (fin.size() == 0)
			return -1;

		return fin.get((int) (fin.size() * Math.random()));
	}

	//-------------------------------------------------------------------------

	@Override
	public final void repaintView()
	{
		// Enables the three view actions whatever the current system is.
		viewProcessesAction.setEnabled(true);
		viewVariablesAction.setEnabled(true);
		viewFullDBMAction.setEnabled(true);
	}

	@Override
	public final void clearView()
	{
		viewProcessesAction.setEnabled(false);
		viewVariablesAction.setEnabled(false);
		viewFullDBMAction.setEnabled(false);
	}

	private void markAllDirty()
	{
		doUpdateChoices = true;
		doSelectChoice = true;
		doUpdateView = true;
		doUpdateButtons = true;
		scheduleRefresh();
	}

	final void markViewDirty()
	{
		doUpdateView = true;
		doUpdateButtons = true;
		scheduleRefresh();
	}

	final void markChoicesDirty()
	{
		doSelectChoice = true;
		doUpdateChoices = true;
		doUpdateButtons = true;
		doUpdateView = true;
		scheduleRefresh();
	}

	final void scheduleRefresh()
	{
		// While updating is true no second ViewRefresher is queued; calls only set flags.
		if (!updating)
		{
			updating = true;
			EventQueue.invokeLater(new ViewRefresher(this));
		}
	}

	/**
	 * Performs the pending steps and updates marked as dirty.
	 */
	final void refresh()
	{
		// Waits until choices for the current state are known. The run stops when no choice has a
		// target or the user refuses to overwrite the trace.
		if (doRandomStep && updated)
		{
			int index = pickRandomChoice();
			if (index == -1 || !applyChoice(choices.getChoice(index)))
				stopAutoRun();
			doRandomStep = false;
		}

		if (doReplayStep)
		{
			// Advances two rows from a state row, or one from a transition row or from the
			// second-to-last row. Example with size 7: row 4 goes to 6, row 5 goes to 6; the run
			// then stops at the end row.
			if (!trace.isEndIndex(traceList.getSelectedIndex()))
			{
				// move to the next state, or to the last entry
				if (!TraceModel.isTransitionIndex(traceList.getSelectedIndex())
						&& traceList.getSelectedIndex() != trace.getSize() - 2)
					selectTraceIndex(traceList.getSelectedIndex() + 2);
				else
					selectTraceIndex(traceList.getSelectedIndex() + 1);
			}
			if (trace.isEndIndex(traceList.getSelectedIndex()))
				stopAutoRun();
			doReplayStep = false;
		}

		if (doUpdateChoices)
		{
			SystemState state = null;
			int index = traceList.getSelectedIndex();
			// A selected transition row is mapped back to its preceding state row.
			if (index >= 0 && index < trace.getSize())
			{
				if (TraceModel.isTransitionIndex(index))
					index--;
				state = (SystemState) trace.getElementAt(index);
			}
			// Choices are recomputed only when the state actually changes. The list is emptied at
			// once, and updated stays false until the updater delivers the new choices.
			if (currentState != state)
			{
				currentState = state;
				setChoices(new Vector<Transition>());
				if (state != null)
				{
					updated = false;
					updater.update();
				}
				else
					updated = true;
			}
			doUpdateChoices = false;
			// The choice selection must follow any new choices.
			doSelectChoice = true;
		}

		if (doSelectChoice && updated)
		{
			int index = traceList.getSelectedIndex();
			if (index >= 0 && index < trace.getSize())
			{
				// The end row suggests a random choice, a state row selects the transition
				// recorded after it, and a transition row leaves choice at -1, which clears the
				// selection.
				int choice = -1;
				if (trace.isEndIndex(index))
					choice = pickRandomChoice();
				else if (!TraceModel.isTransitionIndex(index))
					choice = choices.indexOf(trace.getTransition(index));

				if (choice >= 0 && choice < choices.getSize())
				{
					choiceList.setSelectedIndex(choice);
					choiceList.ensureIndexIsVisible(choice);
					choiceList.revalidate();
				}
				else
					choiceList.clearSelection();
			}
			doSelectChoice = false;
			doUpdateView = true;
			doUpdateButtons = true;
		}

		if (doUpdateView)
		{
			// A selected transition shows its source state with the variables in blue; otherwise
			// currentState is shown in black.
			Transition transition = getSelectedTransition();
			SystemState source;
			if (transition != null)
			{
				source = transition.getSource();
				variables.setForeground(new Color(49, 101, 255));
			}
			else
			{
				source = currentState;
				variables.setForeground(Color.BLACK);
			}

			// Locations and variables are redrawn only when the shown state changes, but edges are
			// always cleared and redrawn for the selected transition.
			if (visibleState != source)
			{
				visibleState = source;
				if (visibleState != null)
				{
					SystemLocation[] locations = source.getLocationVector();
					for (int i = 0; i < noOfProcesses; i++)
						processDisplayPanel[i].drawLocation(locations[i].getLocation());
				}
				else
				{
					for (TemplatePanel temp : processDisplayPanel)
						temp.drawLocation(null);
				}
				updateVariables();
			}

			for (TemplatePanel temp : processDisplayPanel)
				temp.drawEdge(null);

			if (transition != null)
				for (SystemEdge edge : transition.getEdges())
					processDisplayPanel[edge.getProcess().getIndex()].drawEdge(edge.getEdge());

			doUpdateView = false;
		}

		if (doUpdateButtons)
		{
			int traceIndex = traceList.getSelectedIndex();
			int choiceIndex = choiceList.getSelectedIndex();
			// Prev and next stay disabled while a run timer is active.
			prevAction.setEnabled(traceIndex > 0 && caller == null);
			nextAction.setEnabled(!trace.isEndIndex(traceIndex) && caller == null);
			stepAction.setEnabled(choiceIndex >= 0 && choiceIndex < choices.getSize());
			doUpdateButtons = false;
		}
	}

	//-------------------------------------------------------------------------

	final void startReplay()
	{
		// Only one run at a time: controls that could change the trace and the verifier are
		// disabled, and the delay is read from the slider only once, when the run starts.
		if (caller == null)
		{
			replayAction.setEnabled(true);
			randomAction.setEnabled(false);
			loadTraceAction.setEnabled(false);
			saveTraceAction.setEnabled(false);
			prevAction.setEnabled(false);
			nextAction.setEnabled(false);
			stepAction.setEnabled(false);
			inspector.getVerifier().setEnabled(false);

			caller = new Timer(getReplayDelay(), new ReplayTimerListener(this));
			caller.start();
			replayButton.setSelected(true);
		}
	}

	final void startRandom()
	{
		if (caller == null)
		{
			int delay = getReplayDelay();
			replayAction.setEnabled(false);
			randomAction.setEnabled(true);
			loadTraceAction.setEnabled(false);
			saveTraceAction.setEnabled(false);
			prevAction.setEnabled(false);
			nextAction.setEnabled(false);
			stepAction.setEnabled(false);
			inspector.getVerifier().setEnabled(false);

			caller = new Timer(delay, new RandomTimerListener(this));
			caller.start();
			randomButton.setSelected(true);
		}
	}

	/**
	 * Re-enables the controls disabled by startReplay or startRandom and queues a refresh, which
	 * recomputes prev and next.
	 */
	final void stopAutoRun()
	{
		if (caller != null)
		{
			caller.stop();
			caller = null;

			stepAction.setEnabled(getSelectedTransition() != null);
			inspector.getVerifier().setEnabled(true);

			randomAction.setEnabled(true);

			replayAction.setEnabled(true);

			loadTraceAction.setEnabled(getCurrentSystem() != null);

			saveTraceAction.setEnabled(getCurrentSystem() != null);

			replayButton.setSelected(false);
			randomButton.setSelected(false);
			doUpdateButtons = true;
			scheduleRefresh();
		}
	}

	//-------------------------------------------------------------------------

	final void loadTrace()
	{
		try
		{
			// A null stream is reported as file not found, a ProtocolException as an invalid trace
			// file, and other IO errors by their message. Row 0 is selected only after a
			// successful load.
			if (traceFile.chooseOpenFile(locale.getString("s_openTraceFile")))
			{
				fileName.setText(traceFile.getFileName());
				InputStream in = traceFile.getInputStream();
				if (in == null)
					throw new FileNotFoundException();
				try
				{
					trace.load(getCurrentSystem(), in);
				}
				finally
				{
					in.close();
				}
				selectTraceIndex(0);
			}
		}
		catch (FileNotFoundException e)
		{
			Main.infoError.show(locale.getString("s_fileNotFoundError") + " " + traceFile.getFileName());
		}
		catch (IOException e)
		{
			Main.infoError.show(e.getMessage());
		}
		catch (ProtocolException e)
		{
			Main.infoError.show(locale.getString("s_notValidTraceFileError"));
		}
	}

	final void saveTrace()
	{
		try
		{
			// Returns silently when the user cancels, and a null output stream is reported as file
			// not found.
			if (!traceFile.chooseSaveFile(locale.getString("s_saveTraceFile"), "xtr"))
				return;
			fileName.setText(traceFile.getFileName());
			OutputStream out = traceFile.getOutputStream();
			if (out == null)
				throw new FileNotFoundException(traceFile.getFileName());
			try
			{
				trace.save(out);
			}
			finally
			{
				out.close();
			}
		}
		catch (FileNotFoundException e)
		{
			Main.infoError.show(locale.getString("s_fileNotFoundError") + " " + e.getMessage());
		}
		catch (IOException e)
		{
			Main.infoError.show(e.getMessage());
		}
	}
}
