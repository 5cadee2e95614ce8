/*
 * Shows the current document as a tree and keeps the tree's selection in step with a shared
 * selection holder. The tree observes two SystemDocumentHolder values: a new document swaps the
 * model listener and rebuilds the tree, and a new selected element reselects its node. Model
 * events rebuild the tree only for name changes and for insertions or removals directly under the
 * document. The building flag keeps rebuilding from writing into the holder, and valueChanged
 * writes back only when the tree's element differs from the holder's value, so the two never echo
 * each other.
 */
package unnamed;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The project tree: the document, its declarations, its templates with their declarations, and
 * the system declarations. An element is shown when it has a "#tree.label" property, which names
 * the property that gives its text. Selecting a node selects its element in the selection holder.
 */
public class TemplateTree extends JTree implements Observer, TreeSelectionListener {

	private SystemDocumentHolder currentDocument, selectedElement;
	private Document document;
	/**
	 * Set while the model is replaced and the rows are expanded, so the selection events from that
	 * work are ignored.
	 */
	private boolean building;

	private AbstractEventListener listener = new AbstractEventListener() {
		@Override
		public void propertyChanged(Property p, String component, Object chg, Object to) {
			// Only name changes on a property held directly by an element cause a rebuild; nested
			// properties are ignored.
			if (component.equals("name") && !(p.getParent() instanceof Property))
				rebuild();
		}

		@Override
		public void elementInserted(Node parent, Node element) {
			// Only changes whose parent is the document itself cause a rebuild.
			if (parent == document)
				rebuild();
		}

		@Override
		public void elementRemoved(Node parent, Node element) {
			if (parent == document)
				rebuild();
		}
	};

	public TemplateTree(SystemDocumentHolder currentDocument, SystemDocumentHolder selectedElement) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		this.currentDocument = currentDocument;
		this.selectedElement = selectedElement;
		currentDocument.addObserver(this);
		selectedElement.addObserver(this);
		addTreeSelectionListener(this);
		// Reads the document the holder already has, since observers only hear about later
		// changes.
		update(currentDocument, currentDocument.getValue());
	}

	public void update(Observable holder, Object value) {
		if (holder == currentDocument) {
			if (document != null)
				document.removeListener(listener);
			document = (Document) value;
			if (document != null)
				document.addListener(listener);
			rebuild();
		} else if (!building)
			showSelection();
	}

	private void rebuild() {
		building = true;
		DefaultMutableTreeNode root = document == null ? new DefaultMutableTreeNode() : node(document);
		((DefaultTreeModel) getModel()).setRoot(root);
		// getRowCount grows as rows expand, so this loop also reaches the rows that just appeared
		// and every node ends up expanded.
		for (int i = 0; i < getRowCount(); i++)
			expandRow(i);
		building = false;
		// Called after building is cleared, so the resulting selection events are handled
		// normally.
		showSelection();
	}

	/** The tree node of an element: its "declaration", its child nodes, then its other labelled properties. */
	private DefaultMutableTreeNode node(Element element) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
		addProperty(node, element, "declaration");
		if (element instanceof Node)
			for (Node child = ((Node) element).getFirst(); child != null; child = child.getNext())
				if (child.getPropertyValue("#tree.label") != null)
					node.add(node(child));
		addProperty(node, element, "system");
		return node;
	}

	private void addProperty(DefaultMutableTreeNode node, Element element, String name) {
		Property property = element.getProperty(name);
		if (property == null || property.getPropertyValue("#tree.label") == null)
			return;
		// The node needs the element's own property, even while the value is the prototype's.
		if (element.getLocalProperty(name) == null)
			element.setProperty(name, null);
		// The tree node holds the local property, so its identity matches what showSelection later
		// compares against.
		node.add(new DefaultMutableTreeNode(element.getLocalProperty(name)));
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
		Object object = ((DefaultMutableTreeNode) value).getUserObject();
		// An empty document's root has no user object, so it is shown as empty text.
		if (!(object instanceof Element))
			return "";
		Element element = (Element) object;
		// The "#tree.label" value is itself a property name, and that property's value is the text
		// shown.
		Object text = element.getPropertyValue((String) element.getPropertyValue("#tree.label"));
		return text == null ? "" : text.toString();
	}

	private void showSelection() {
		Object selected = selectedElement.getValue();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		// The first node in breadth-first order whose user object is the selected object is
		// selected. If no node matches, the selection is cleared.
		for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == selected && selected != null) {
				setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
		clearSelection();
	}

	public void valueChanged(TreeSelectionEvent event) {
		TreePath path = getSelectionPath();
		Object element = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		// When showSelection triggers this listener, the element already equals the holder's
		// value, so nothing is written back.
		if (!building && element != null && element != selectedElement.getValue())
			selectedElement.setValue(element);
	}
}
