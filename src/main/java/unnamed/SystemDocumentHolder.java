package unnamed;

import java.util.Observable;

/**
 * One observable value; observers hear the new value on every set.
 */
public class SystemDocumentHolder extends Observable {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }
}
