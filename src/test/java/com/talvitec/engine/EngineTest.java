/*
 * Runs an Engine against a small two-template model, loaded from a temporary XML file, and checks
 * compile errors, simulation, queries and connection failures. In the model, S sends on its
 * channel parameter, which the system binds to go. Its edge is guarded by x >= 1 && n < K and sets
 * n = n + 1. R receives on go and sets got = n * 10. Each test starts from a fresh engine field,
 * and the @After method disconnects it and stops any server process the test started.
 */
package com.talvitec.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class EngineTest
{
	static final String MODEL = "<nta><declaration>int[0,3] n = 0; chan go; clock x; const int K = 2;</declaration>"
			+ "<template><name>S</name><parameter>chan &amp;c</parameter>"
			+ "<location id=\"a\"><name>A</name><label kind=\"invariant\">x &lt;= 5</label></location>"
			+ "<location id=\"b\"><name>B</name></location><init ref=\"a\"/>"
			+ "<transition><source ref=\"a\"/><target ref=\"b\"/><label kind=\"guard\">x &gt;= 1 &amp;&amp; n &lt; K</label>"
			+ "<label kind=\"synchronisation\">c!</label><label kind=\"assignment\">n = n + 1, x = 0</label></transition></template>"
			+ "<template><name>R</name><declaration>int got;</declaration>"
			+ "<location id=\"w\"><name>W</name></location><location id=\"d\"><name>D</name></location><init ref=\"w\"/>"
			+ "<transition><source ref=\"w\"/><target ref=\"d\"/><label kind=\"synchronisation\">go?</label>"
			+ "<label kind=\"assignment\">got = n * 10</label></transition></template>"
			+ "<system>P1 = S(go);\nsystem P1, R;</system></nta>";

	/**
	 * Each test gets a new engine in LOCAL mode on port 0. Tests that need another mode or port
	 * replace it.
	 */
	Engine engine = engine(EngineStub.LOCAL, 0);
	Process server;
	char result;
	Vector trace;

	static Engine engine(int mode, int port)
	{
		Engine engine = new Engine();
		engine.setServerPath("stubs/engine/server");
		engine.setServerHost("localhost");
		engine.setServerPort(port);
		engine.setConnectionMode(mode);
		return engine;
	}

	/**
	 * The XML is written to a temporary file because the document is loaded from a URL.
	 */
	static Document load(String xml) throws Exception
	{
		File f = File.createTempFile("model", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), xml);
		return new PrototypeDocument().load(f.toURI().toURL());
	}

	QueryFeedback feedback = new QueryFeedback()
	{
		public void setLength(int length)
		{
		}

		public void setCurrent(int current)
		{
		}

		// Only the last result and trace are kept, and the query tests check them after each call.
		public void setTrace(char r, Vector t, int index)
		{
			result = r;
			trace = t;
		}
	};

	@After
	public void stop()
	{
		engine.disconnect();
		if (server != null)
			server.destroy();
	}

	@Test
	public void guardSyntaxErrorIsOneProblemAtTheLabel() throws Exception
	{
		// The broken guard is split over two lines. In the second line, n < ), the ) is at column
		// 5, which is where the problem is expected.
		Document doc = load(MODEL.replace("x &gt;= 1 &amp;&amp; n &lt; K", "x &gt;= 1 &amp;&amp;\nn &lt; )"));
		Vector problems = new Vector();
		assertNull(engine.getSystem(doc, problems));
		assertEquals(1, problems.size());
		Problem p = (Problem) problems.get(0);
		// The first node of the document is template S, and its last child is the transition whose
		// guard holds the error.
		Node edge = doc.getFirst().getLast();
		assertSame(edge.getLocalProperty("guard"), doc.resolveXPath(p.getPath()));
		assertEquals(2, p.getFirstLine());
		assertEquals(5, p.getFirstColumn());
	}

	@Test
	public void failedCompileLeavesTheEngineReadyForTheLastSystem() throws Exception
	{
		TalvitecSystem sys = engine.getSystem(load(MODEL), new Vector());
		Vector problems = new Vector();
		// Dividing by zero in a constant has to fail to compile. The engine is then still expected
		// to give the earlier system's initial state with its two processes.
		assertNull(engine.getSystem(load(MODEL.replace("K = 2", "K = 1/0")), problems));
		assertEquals(1, problems.size());
		assertEquals(2, engine.getInitialState(sys).getLocationVector().length);
	}

	@Test
	public void compilesAndSimulatesTwoProcessesWithAChannel() throws Exception
	{
		Document doc = load(MODEL);
		Vector problems = new Vector();
		TalvitecSystem sys = engine.getSystem(doc, problems);
		assertEquals(0, problems.size());
		assertEquals(2, sys.getNoOfProcesses());
		assertEquals(1, sys.getProcessIndex("R"));
		assertSame(doc.getFirst(), sys.getProcess(0).getTemplate());
		// S's c is bound to go by P1 = S(go), so the translator rewrites c! as go!.
		assertEquals("go!", sys.getProcess(0).getTranslator().translate("c!"));
		assertEquals("n", sys.getVariableName(0));
		assertEquals("R.got", sys.getVariableName(1));

		SystemState init = engine.getInitialState(sys);
		assertSame(doc.getFirst().getFirst(), init.getLocationVector()[0].getLocation());
		// The initial state holds n and R.got, both 0.
		assertArrayEquals(new int[] { 0, 0 }, init.getVariables());
		Vector<Transition> ts = engine.getTransitions(sys, init);
		assertEquals(1, ts.size());
		// The synchronised transition uses two edges: the edge of the sender P1 and the edge of
		// the receiver R.
		assertEquals(2, ts.get(0).getEdges().length);
		assertSame(doc.getLast().getLast(), ts.get(0).getEdges()[1].getEdge());
		SystemState next = ts.get(0).getTarget();
		// The sender's assignment runs before the receiver's, so got = n * 10 sees n = 1 and gives
		// 10.
		assertArrayEquals(new int[] { 1, 10 }, next.getVariables());
		assertEquals("D", next.getLocationVector()[1].getLocation().getPropertyValue("name"));
		// P1 in B and R in D have no outgoing edges, so there are no further transitions.
		assertEquals(0, engine.getTransitions(sys, next).size());
	}

	@Test
	public void queriesAnswerWithTraces() throws Exception
	{
		TalvitecSystem sys = engine.getSystem(load(MODEL), new Vector());
		assertEquals('T', engine.query(sys, "trace", "E<> R.D && R.got == 10", feedback));
		SystemState last = (SystemState) trace.get(trace.size() - 1);
		assertEquals("D", last.getLocationVector()[1].getLocation().getPropertyValue("name"));
		engine.disconnect(); // a dropped connection connects again and sends the system again
		// The property is expected to fail because P1 can reach B.
		assertEquals('F', engine.query(sys, "", "A[] !P1.B", feedback));
		assertEquals('F', result);
		assertNull(trace); // no diagnostic trace unless the options ask for one
		assertEquals('E', engine.query(sys, "", "A<> P1.B", feedback));
	}

	@Test
	public void missingProgramAndServerAreBothNamed() throws Exception
	{
		int port;
		// The port comes from a socket that is closed again, so nothing listens on it and the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		// BOTH mode tries the program and the server, and the message has to name both failures.
		engine = engine(EngineStub.BOTH, port);
		engine.setServerPath("/nonexistent/server");
		try
		{
			engine.connect();
			fail();
		}
		catch (EngineException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Cannot run program \"/nonexistent/server\""));
			assertTrue(e.getMessage(), e.getMessage().contains("refused"));
		}
	}

	@Test
	public void queriesOverLoopbackServer() throws Exception
	{
		int port;
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		server = new ProcessBuilder("stubs/engine/server", "" + port).inheritIO().start();
		engine = engine(EngineStub.SERVER, port);
		// The server needs time to start listening, so the connection is retried up to 100 times,
		// 100 ms apart.
		for (int i = 0; i < 100; i++)
			try
			{
				engine.connect();
				break;
			}
			catch (EngineException e)
			{
				Thread.sleep(100);
			}
		TalvitecSystem sys = engine.getSystem(load(MODEL), new Vector());
		assertEquals('T', engine.query(sys, "trace", "E<> P1.B", feedback));
		// The trace has the initial state and the one state after the single transition to B.
		assertEquals(2, trace.size());
	}
}
