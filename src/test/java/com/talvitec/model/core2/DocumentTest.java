/*
 * Exercises the core document model on one sample built by sample(): saving and loading back,
 * cloning, undo and redo through commands, defaults taken from a prototype document, and XPath
 * lookup. Every test starts from a fresh sample. The assertions depend on the child order sample()
 * sets up: the added template is last, its locations come first and the edge comes after them.
 */
package com.talvitec.model.core2;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DocumentTest {
	static Document load(File file) throws Exception {
		return new PrototypeDocument().load(file.toURI().toURL());
	}

	/** default.xml plus a second template with two locations and an edge with labels and nails. */
	static Document sample() throws Exception {
		// The added template is appended after the bundled default.xml content. The tests reach it
		// as doc.getLast() and, in XPath, as template[2].
		Document doc = new PrototypeDocument().load(ClassLoader.getSystemResource("com/talvitec/resource/default.xml"));
		Template t = doc.createTemplate();
		t.setProperty("name", "P1");
		Location a = t.createLocation(), b = t.createLocation();
		a.setProperty("init", Boolean.TRUE);
		b.setProperty("x", 100);
		// insert(a, null) puts a at the front and insert(b, a) puts b after it. These are direct
		// calls, not commands, so they leave no undo steps, and b is later found as
		// getFirst().getNext().
		t.insert(a, null);
		t.insert(b, a);
		doc.execute(new InsertElementCommand(doc, doc.getLast(), t));
		// One execute call with several commands counts as one undo step. The undo test shows
		// this: a single undo reverts both the snap and the removal and restores the version
		// number.
		doc.execute(new SetPropertyCommand(b, "urgent", Boolean.TRUE), new SetPropertyCommand(b, "color", "#ff0000"),
				new SetPropertyWithPositionCommand(b, "invariant", "x <= 5", 100, 20));
		Edge e = t.createEdge();
		e.setProperty("source", a);
		e.setProperty("target", b);
		doc.execute(new InsertElementCommand(t, t.getLast(), e));
		// The array holds pairs of label kind and text, so the loop steps by 2. Each label is
		// placed at x = 40 + i: the guard has i = 2, which gives the 42 checked after reloading.
		String[] labels = { "select", "i : int[0,3]", "guard", "x > 2 && \"q\" < 1", "synchronisation", "c!", "assignment", "x = 0" };
		for (int i = 0; i < labels.length; i += 2)
			doc.execute(new SetPropertyWithPositionCommand(e, labels[i], labels[i + 1], 40 + i, 50));
		for (int i = 0; i < 2; i++) {
			// Each nail is inserted after the edge's current last child and moved before commit.
			// The nail for i = 0 sits at (0, 7) and the one for i = 1 at (10, 7), so the last nail
			// has x 10.
			InsertElementCommand nail = new InsertElementCommand(e, e.getLast(), e.createNail());
			nail.move(10 * i, 7);
			nail.commit();
		}
		return doc;
	}

	@Test
	public void savesAndLoadsBackEqual() throws Exception {
		Document doc = sample();
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		doc.save(file.getPath());
		Document back = load(file);
		assertEquals(doc.toXml(), back.toXml());
		// Saving writes the 1.1 public identifier in the DOCTYPE.
		assertTrue(back.toXml().contains("<!DOCTYPE nta PUBLIC \"-//Talvitec//DTD Flat System 1.1//EN\""));
		Edge e = (Edge)back.getLast().getLast();
		assertEquals("x = 0", e.getPropertyValue("assignment"));
		assertEquals(42, e.getProperty("guard").getX());
		assertSame(back.getLast().getFirst().getNext(), e.getTarget());
		assertEquals(10, e.getLast().getX());
		assertTrue(e.getTarget().hasFlag("urgent"));
		// The colour '#ff0000' set in sample() reads back with a red part of 255.
		assertEquals(255, e.getTarget().getColor().getRed());

		Document copy = (Document)doc.clone();
		assertEquals(doc.toXml(), copy.toXml());
		// The clone's edge must point at the clone's own location, not at a location of the
		// original document.
		assertSame(copy.getLast().getFirst(), ((Edge)copy.getLast().getLast()).getSource());
	}

	@Test
	public void undoAndRedoRestoreVersionAndContent() throws Exception {
		Document doc = sample();
		String before = doc.toXml();
		int version = doc.getVersion();
		Template t = (Template)doc.getFirst();
		// The snap to a 16 grid on the added template and the removal of the first template's
		// first child go in one execute. This makes the single undo and redo below cover both.
		doc.execute(new SnapCommand((Template)doc.getLast(), 16), new RemoveElementCommand(t.getFirst()));
		String after = doc.toXml();
		assertNotEquals(version, doc.getVersion());
		doc.undo();
		assertEquals(version, doc.getVersion());
		assertEquals(before, doc.toXml());
		doc.redo();
		assertEquals(after, doc.toXml());
		try {
			doc.redo();
			fail();
		} catch (CannotRedoException e) {
		}
		// Undoing down to version 0 uses up the history, so one more undo must throw
		// CannotUndoException.
		while (doc.getVersion() != 0)
			doc.undo();
		try {
			doc.undo();
			fail();
		} catch (CannotUndoException e) {
		}
	}

	@Test
	public void prototypeDefaultUntilSetLocally() throws Exception {
		PrototypeDocument prototype = new PrototypeDocument();
		// Keys and values alternate. As the assertions below show, 'name:#key' sets a default for
		// the property 'name', and '#template/#key' sets a default for child elements of that
		// kind.
		prototype.setProperties(new Object[] { "#name", "<Untitled>", "declaration:#tree.caption", "Declarations",
				"#template/#tree.label", "name" });
		List<Object> titles = new ArrayList<>();
		// The listener is on the prototype's property. Only the first recorded value is checked:
		// setting the local value on the document reaches this listener with 'a.xml'.
		prototype.getProperty("#name").addListener(new AbstractEventListener() {
			public void propertyChanged(Property p, String component, Object chg, Object to) {
				titles.add(to);
			}
		});
		Document doc = sample();
		doc.setPrototype(prototype);
		assertEquals("<Untitled>", doc.getPropertyValue("#name"));
		assertEquals("Declarations", doc.getProperty("declaration").getPropertyValue("#tree.caption"));
		assertEquals("name", doc.getFirst().getPropertyValue("#tree.label"));
		doc.setProperty("#name", "a.xml");
		assertTrue(doc.isPropertyLocal("#name"));
		assertEquals("a.xml", doc.getPropertyValue("#name"));
		// Setting null drops the local value, so the prototype's default shows through again.
		doc.setProperty("#name", null);
		assertEquals("<Untitled>", doc.getPropertyValue("#name"));
		assertEquals(List.of("a.xml"), titles.subList(0, 1));
	}

	@Test
	public void resolveXPathFindsLabel() throws Exception {
		Document doc = sample();
		// XPath indices are 1-based. A label picked by its kind attribute comes back as a Property
		// whose parent is the edge.
		Property guard = (Property)doc.resolveXPath("/nta/template[2]/transition[1]/label[@kind='guard']");
		assertSame(doc.getLast().getLast(), guard.getParent());
		assertSame(doc.getLast().getLast().getFirst(), doc.resolveXPath("/nta/template[2]/transition[1]/nail[1]"));
		// An index past the last template gives null rather than an exception.
		assertNull(doc.resolveXPath("/nta/template[3]"));
	}
}
