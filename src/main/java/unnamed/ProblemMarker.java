package unnamed;

/** An XmlError that covers the characters first to last of a property's text. */
public class ProblemMarker extends XmlError {

	private int first, last;

	public ProblemMarker(int first, int last, String message) {
		super(message);
		this.first = first;
		this.last = last;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		return last;
	}
}
