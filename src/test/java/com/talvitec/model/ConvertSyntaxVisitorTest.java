/*
 * Checks that a model in the older flat-system 1.0 XML form loads, and that ConvertSyntaxVisitor
 * then rewrites its ':=' assignments into '=' in labels and declarations as a single undoable
 * step.
 */
package com.talvitec.model;

import static org.junit.Assert.*;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.PrototypeDocument;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConvertSyntaxVisitorTest {
	@Test
	public void oldFormLoadsAndConverts() throws Exception {
		File file = File.createTempFile("old", ".xml");
		file.deleteOnExit();
		// The guard is written with the entity '&lt;', so after parsing it reads 'n < 3'. It has
		// no ':=', and the assertions show it passes through conversion unchanged.
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE nta PUBLIC \"-//Talvitec//DTD Flat System 1.0//EN\" \"http://www.talvitec.com/dtd/flat-1_0.dtd\">\n"
				+ "<nta><declaration>int n := 1;</declaration><template><name>P</name>"
				+ "<location id=\"a\"/><init ref=\"a\"/><transition><source ref=\"a\"/><target ref=\"a\"/>"
				+ "<label kind=\"guard\">n &lt; 3</label><label kind=\"assignment\">n := n + 1</label></transition>"
				+ "</template><system>system P;</system></nta>");
		Document doc = new PrototypeDocument().load(file.toURI().toURL());
		// The edge is the last child of the only template and the location is its first child. The
		// identity check shows that the 'ref' attributes resolve to the loaded location object
		// itself.
		Edge edge = (Edge)doc.getFirst().getLast();
		assertSame(doc.getFirst().getFirst(), edge.getSource());

		doc.accept(new ConvertSyntaxVisitor());
		assertEquals("n = n + 1", edge.getPropertyValue("assignment"));
		assertEquals("int n = 1;", doc.getPropertyValue("declaration"));
		assertEquals("n < 3", edge.getPropertyValue("guard"));
		// The whole conversion counts as one version, so one undo brings back the old ':=' text.
		assertEquals(1, doc.getVersion());
		doc.undo();
		assertEquals("n := n + 1", edge.getPropertyValue("assignment"));
	}
}
