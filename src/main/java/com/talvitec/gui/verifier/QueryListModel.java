package com.talvitec.gui.verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.DefaultListModel;

/**
 * The list of queries, read from the .q format that Verifier.writeQueries writes.
 */
public class QueryListModel extends DefaultListModel {
    private Verifier verifier;

    QueryListModel(Verifier verifier) {
        this.verifier = verifier;
        addEmptyQuery();
    }

    /** Appends a blank query whose edits reach the verifier. */
    public final void addEmptyQuery() {
        Query query = new Query("", "");
        query.formulaDocument.addDocumentListener(this.verifier);
        query.commentDocument.addDocumentListener(this.verifier);
        addElement(query);
    }

    public final void setStatus(int index, int status) {
        if(index >= 0 && index < size()) {
            ((Query)get(index)).setStatus(status);
            fireContentsChanged(this, index, index);
        }
    }

    /**
     * Replaces the list with the queries of the file and returns their number. A comment block
     * belongs to the formula after it; a formula line ending in a backslash goes on in the next
     * line; //NO_QUERY stands for a blank formula and other // lines are skipped.
     */
    public final int load(URL url) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "ISO-8859-1"));
        try {
            removeAllElements();
            String comment = null;
            String line;
            while((line = reader.readLine()) != null) {
                if(line.startsWith("/*")) {
                    if(comment != null) {
                        addElement(new Query("", comment));
                    }
                    StringBuffer text = new StringBuffer(line.substring(2));
                    while(text.indexOf("*/") < 0 && (line = reader.readLine()) != null) {
                        text.append('\n').append(line);
                    }
                    String c = text.toString();
                    c = c.substring(c.startsWith("\n") ? 1 : 0, c.indexOf("*/") < 0 ? c.length() : c.indexOf("*/"));
                    c = c.endsWith("\n") ? c.substring(0, c.length() - 1) : c;
                    comment = Verifier.unescapeUnicode(c).replaceAll("\\\\([\\\\/])", "$1");
                } else if(line.equals("//NO_QUERY") || (line.trim().length() > 0 && !line.startsWith("//"))) {
                    StringBuffer formula = new StringBuffer();
                    while(line.endsWith("\\")) {
                        formula.append(line, 0, line.length() - 1).append('\n');
                        line = reader.readLine();
                        if(line == null) {
                            line = "";
                        }
                    }
                    formula.append(line.equals("//NO_QUERY") ? "" : line);
                    addElement(new Query(formula.toString(), comment == null ? "" : comment));
                    comment = null;
                }
            }
            if(comment != null) {
                addElement(new Query("", comment));
            }
        } finally {
            reader.close();
        }
        return size();
    }
}
