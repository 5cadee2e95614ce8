package unnamed;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;

import java.awt.Color;

/** The locations of the simulator's process panel, the current one filled red. */
public class ConvertAction extends LocationLayout {

	private Location marked;

	public ConvertAction(int radius) {
		super(radius);
	}

	public void markLocation(Location location) {
		marked = location;
		if (canvas != null)
			canvas.repaint();
	}

	@Override
	protected Color getFill(Element item) {
		return item == marked ? new Color(255, 100, 100) : Color.white;
	}
}
