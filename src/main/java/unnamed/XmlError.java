package unnamed;

/** A problem attached to an element of the document; the canvas shows its message in the tooltip. */
public class XmlError {

	private String message;

	public XmlError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
