package unnamed;

import com.talvitec.model.core2.Property;
import com.talvitec.model.system.Translator;

/** A label of the simulator's process panel: the template's text as the process reads it. */
public class CutAction extends LabelLayout {

	private Translator translator;

	public CutAction(int size, String kind, String property, Translator translator) {
		super(size, kind, property, -1);
		this.translator = translator;
	}

	@Override
	protected String getText(Property label) {
		return translator.translate(super.getText(label));
	}
}
