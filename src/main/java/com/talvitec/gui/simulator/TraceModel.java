package com.talvitec.gui.simulator;

import com.talvitec.engine.ProtocolException;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * The simulation trace: a state row, then a transition row and the state it leads to, and so on.
 * Its file (.xtr) holds the first state's line, then one line a transition (with its target).
 */
public class TraceModel extends AbstractListModel implements MessageModel
{
	private Vector<Object> rows = new Vector<Object>();
	private int current = -1;

	static boolean isTransitionIndex(int index)
	{
		return index % 2 == 1;
	}

	public int getSize()
	{
		return rows.size();
	}

	public Object getElementAt(int index)
	{
		return rows.get(index);
	}

	public int getCount()
	{
		return rows.size() / 2;
	}

	/** The row to select after the last change. */
	final int getCurrentIndex()
	{
		return current;
	}

	final boolean isEndIndex(int index)
	{
		return index >= rows.size() - 1;
	}

	/** The transition taken from the state of the given row, or null at the end. */
	final Transition getTransition(int index)
	{
		return index + 1 < rows.size() ? (Transition) rows.get(index + 1) : null;
	}

	final void reset(SystemState initial)
	{
		Vector<Object> list = new Vector<Object>();
		if (initial != null)
			list.add(initial);
		setRows(list, 0);
	}

	/** Takes a trace of states; the step between two states is the edges that change the locations. */
	final void setTrace(Vector<SystemState> states, int selectedIndex)
	{
		Vector<Object> list = new Vector<Object>();
		for (SystemState state : states)
		{
			if (!list.isEmpty())
			{
				SystemState source = (SystemState) list.lastElement();
				list.add(new Transition(source, edgesBetween(source, state), state));
			}
			list.add(state);
		}
		setRows(list, 2 * selectedIndex);
	}

	private static SystemEdge[] edgesBetween(SystemState source, SystemState target)
	{
		Vector<SystemEdge> edges = new Vector<SystemEdge>();
		SystemLocation[] from = source.getLocationVector(), to = target.getLocationVector();
		for (int i = 0; i < from.length; i++)
		{
			int k = 0;
			for (Node n = from[i].getProcess().getTemplate().getFirst(); n != null && from[i] != to[i]; n = n.getNext())
				if (n instanceof Edge)
				{
					Edge e = (Edge) n;
					if (e.getSource() == from[i].getLocation() && e.getTarget() == to[i].getLocation())
					{
						edges.add(from[i].getProcess().getEdge(k));
						break;
					}
					k++;
				}
		}
		return edges.toArray(new SystemEdge[edges.size()]);
	}

	/** Takes the transition from the state of the given row; the rows after that state go. */
	final void setTransition(int index, Transition transition)
	{
		Vector<Object> list = new Vector<Object>(rows.subList(0, index + 1));
		list.add(transition);
		if (transition.getTarget() != null)
			list.add(transition.getTarget());
		setRows(list, list.size() - 1);
	}

	private void setRows(Vector<Object> list, int selected)
	{
		int old = rows.size();
		rows = new Vector<Object>();
		if (old > 0)
			fireIntervalRemoved(this, 0, old - 1);
		rows = list;
		current = list.isEmpty() ? -1 : selected;
		if (!list.isEmpty())
			fireIntervalAdded(this, 0, list.size() - 1);
	}

	final void load(TalvitecSystem system, InputStream in) throws IOException, ProtocolException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Vector<Object> list = new Vector<Object>();
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			if (list.isEmpty())
				list.add(system.readState(line));
			else
			{
				Transition t = system.readTransition((SystemState) list.lastElement(), line);
				list.add(t);
				list.add(t.getTarget());
			}
		}
		if (list.isEmpty())
			throw new ProtocolException("Empty trace file");
		setRows(list, 0);
	}

	final void save(OutputStream out) throws IOException
	{
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		for (int i = 0; i < rows.size(); i++)
			if (i == 0 || isTransitionIndex(i))
				writer.write(rows.get(i) + "\n");
		writer.flush();
	}
}
