/*
 * Supplies the default values that documents fall back on and reads a file into a new Document
 * that uses them. Defaults sit on this document itself or on one plain Element per kind, which
 * Node.getPrototype reaches through getKindPrototype; a Property finds its default by asking its
 * owner's prototype for a property of the same name. load pulls XML events: each child of the root
 * becomes a template or a document label. Inside a template, references by id reach only locations
 * already read.
 */
package com.talvitec.model.core2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The defaults a document reads when it lacks a property, one prototype element per kind, and
 * the reader of the file format.
 */
public class PrototypeDocument extends Document {
	/**
	 * Static, so one resolver serves every PrototypeDocument and every later load.
	 */
	private static XMLResolver resolver;
	/**
	 * Filled on demand by getKindPrototype, keyed by kind names such as "#edge".
	 */
	private final Map<String, Element> kinds = new HashMap<>();

	public PrototypeDocument() {
		super(null);
		// Because these defaults are empty strings, a label missing from a document reads as ""
		// through the prototype rather than as null.
		setProperties(new Object[] {
				"declaration", "", "system", "",
				"#template/name", "", "#template/parameter", "", "#template/declaration", "",
				"#location/name", "", "#location/invariant", "", "#location/comments", "",
				"#edge/select", "", "#edge/guard", "", "#edge/synchronisation", "", "#edge/assignment", "", "#edge/comments", "" });
	}

	/** The resolver that supplies the DTDs; without one no external DTD is read. */
	public static void setXMLResolver(XMLResolver xmlResolver) {
		resolver = xmlResolver;
	}

	/** The prototype of the elements of a kind, e.g. "#location". */
	public Element getKindPrototype(String kind) {
		// Any kind name gets a prototype on first request, empty until setProperties fills it.
		Element e = kinds.get(kind);
		if (e == null) {
			e = new Element();
			// With parent set to this document, getDocument from a kind prototype finds it.
			e.parent = this;
			kinds.put(kind, e);
		}
		return e;
	}

	/**
	 * Sets defaults from key/value pairs. A key "#kind/" prefix names the prototype of a kind, and
	 * "property:sub" a sub-property, e.g. "#template/declaration:#tree.caption".
	 */
	public void setProperties(Object[] pairs) {
		// Keys and values alternate, so an odd length throws ArrayIndexOutOfBoundsException when
		// the last value is read.
		for (int i = 0; i < pairs.length; i += 2) {
			String key = (String)pairs[i];
			Element target = this;
			// Example: "#template/declaration:#tree.caption" splits at the slash into kind
			// "#template" and key "declaration:#tree.caption", then at the colon into property
			// "declaration" and sub-property "#tree.caption", which is set on that Property.
			int slash = key.indexOf('/');
			if (slash >= 0) {
				target = getKindPrototype(key.substring(0, slash));
				key = key.substring(slash + 1);
			}
			int colon = key.indexOf(':');
			if (colon >= 0) {
				String name = key.substring(0, colon);
				Property p = target.getLocalProperty(name);
				// An existing property is reused so a value set earlier, such as "" for a label,
				// is kept; otherwise one is created holding null, which isPropertyLocal counts as
				// absent.
				target = p != null ? p : target.setProperty(name, null);
				key = key.substring(colon + 1);
			}
			target.setProperty(key, pairs[i + 1]);
		}
	}

	/** Reads a file of the current or the older form into a new document using these defaults. */
	public Document load(URL url) throws IOException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// When no resolver supplies the DTD, the reader is handed an empty stream.
		factory.setXMLResolver((publicID, systemID, base, namespace) -> {
			Object dtd = resolver == null ? null : resolver.resolveEntity(publicID, systemID, base, namespace);
			return dtd != null ? dtd : new ByteArrayInputStream(new byte[0]);
		});
		Document doc = new Document(this);
		try (InputStream in = url.openStream()) {
			XMLStreamReader r = factory.createXMLStreamReader(url.toString(), in);
			// Skips the prolog up to the root element, whose name is not checked.
			while (r.next() != XMLStreamReader.START_ELEMENT)
				;
			// nextTag skips whitespace and comments; the loop ends at the root's end tag, and
			// children other than "template" (for example "declaration" or "system") become labels
			// of the document.
			while (r.nextTag() == XMLStreamReader.START_ELEMENT) {
				if (r.getLocalName().equals("template"))
					readTemplate(r, doc);
				else
					readLabel(r, doc, r.getLocalName());
			}
			r.close();
		} catch (XMLStreamException e) {
			throw new IOException(url + ": " + e.getMessage(), e);
		}
		return doc;
	}

	private static void readTemplate(XMLStreamReader r, Document doc) throws XMLStreamException {
		Template t = doc.createTemplate();
		// Ids are local to one template.
		Map<String, Location> ids = new HashMap<>();
		while (r.nextTag() == XMLStreamReader.START_ELEMENT) {
			String tag = r.getLocalName();
			if (tag.equals("location")) {
				Location l = t.createLocation();
				ids.put(r.getAttributeValue(null, "id"), l);
				readBody(r, l);
				t.insert(l, t.getLast());
			} else if (tag.equals("init")) {
				// The referenced location must already have been read, otherwise ids.get gives
				// null and setProperty throws NullPointerException.
				ids.get(r.getAttributeValue(null, "ref")).setProperty("init", Boolean.TRUE);
				// Moves from the empty init element onto its end tag so the outer nextTag reaches
				// the next sibling.
				r.nextTag();
			} else if (tag.equals("transition")) {
				Edge e = t.createEdge();
				attributes(r, e);
				while (r.nextTag() == XMLStreamReader.START_ELEMENT) {
					tag = r.getLocalName();
					if (tag.equals("source") || tag.equals("target")) {
						// The edge holds the Location object itself, not the id; an unknown id
						// stores null, and PSWriter skips such an edge.
						e.setProperty(tag, ids.get(r.getAttributeValue(null, "ref")));
						r.nextTag();
					} else if (tag.equals("nail")) {
						Nail n = e.createNail();
						attributes(r, n);
						e.insert(n, e.getLast());
						r.nextTag();
					} else
						readLabel(r, e, tag.equals("label") ? r.getAttributeValue(null, "kind") : tag);
				}
				t.insert(e, t.getLast());
			} else
				readLabel(r, t, tag);
		}
		doc.insert(t, doc.getLast());
	}

	/** Reads the attributes and the children (labels and flags) of a location. */
	private static void readBody(XMLStreamReader r, Element e) throws XMLStreamException {
		attributes(r, e);
		while (r.nextTag() == XMLStreamReader.START_ELEMENT) {
			String tag = r.getLocalName();
			// These empty elements become Boolean.TRUE flags that hasFlag reads.
			if (tag.equals("urgent") || tag.equals("committed")) {
				e.setProperty(tag, Boolean.TRUE);
				r.nextTag();
			} else
				readLabel(r, e, tag.equals("label") ? r.getAttributeValue(null, "kind") : tag);
		}
	}

	private static void readLabel(XMLStreamReader r, Element e, String name) throws XMLStreamException {
		// The property is created first so the label's x, y and color land on it as
		// sub-properties; getElementText then reads the text and leaves the reader on the end tag,
		// as the callers' nextTag loops require. Example: a guard label with x="10" and text "x
		// &gt; 2" becomes property "guard" holding "x > 2" with sub-property x = 10.
		attributes(r, e.setProperty(name, null));
		e.setProperty(name, r.getElementText());
	}

	private static void attributes(XMLStreamReader r, Element e) {
		// x and y go through Integer.valueOf, so a value such as "1.5" throws
		// NumberFormatException; color stays a string for Color.decode.
		for (String name : new String[] { "x", "y", "color" }) {
			String value = r.getAttributeValue(null, name);
			if (value != null)
				e.setProperty(name, name.equals("color") ? value : Integer.valueOf(value));
		}
	}
}
