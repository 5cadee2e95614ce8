/*
 * Wraps one JFileChooser and remembers the last file chosen or set. Each dialog opens on that
 * file, or, before any file is known, in Main.currentDir with an empty name. The open and save
 * dialogs store the chosen file only when the user approves it, and the stream, path and name
 * getters then work on that file. Several public methods simply forward to others.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Remembers one file and asks the user for it with a file chooser that starts in Main.currentDir.
 */
public class FileChooserHelper {
    private Component parent;
    /**
     * One chooser is reused, so its filters and folder carry over from one dialog to the next.
     */
    private JFileChooser chooser = new JFileChooser();
    private File file;

    public FileChooserHelper(Component parent) {
        this.parent = parent;
    }

    /** Adds a filter for the comma-separated extensions; select makes it the chosen one. */
    public void addFilter(String extensions, String description, boolean select) {
        // The extensions are split on commas, so "xml,xta" gives one filter matching both.
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extensions.split(","));
        chooser.addChoosableFileFilter(filter);
        if (select) {
            chooser.setFileFilter(filter);
        }
    }

    /** Replaces the filters by one. */
    public void setFilter(String extensions, String description, boolean select) {
        // Clears every earlier filter, so after this call only this one is offered.
        chooser.resetChoosableFileFilters();
        addFilter(extensions, description, select);
    }

    public boolean showOpenDialog(String title) {
        prepare(title);
        // Cancel, closing the dialog or an error all return false and keep the remembered file.
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        file = chooser.getSelectedFile();
        return true;
    }

    /** Asks for a file to write; a name without an extension gets the default one. */
    public boolean showSaveDialog(String title, String extension) {
        prepare(title);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        // For example, "model" with extension "xml" is stored as "model.xml".
        file = withExtension(chooser.getSelectedFile(), extension);
        return true;
    }

    public boolean chooseOpenFile(String title) {
        return showOpenDialog(title);
    }

    public boolean chooseSaveFile(String title, String extension) {
        return showSaveDialog(title, extension);
    }

    public boolean chooseFile(String title, String extension) {
        return showSaveDialog(title, extension);
    }

    private void prepare(String title) {
        chooser.setDialogTitle(title);
        // A remembered file is preselected, and JFileChooser opens its folder. Otherwise the empty
        // name clears any earlier selection before the start folder is set.
        if (file != null) {
            chooser.setSelectedFile(file.getAbsoluteFile());
        } else {
            chooser.setSelectedFile(new File(""));
            chooser.setCurrentDirectory(new File(Main.currentDir));
        }
    }

    static File withExtension(File f, String extension) {
        // Any dot counts as an extension, so "model.v2" is kept unchanged.
        if (extension == null || f.getName().indexOf('.') >= 0) {
            return f;
        }
        return new File(f.getPath() + "." + extension);
    }

    public void setFile(String path) {
        // A null path forgets the file, just as reset does.
        file = (path == null) ? null : new File(path);
    }

    public void setFileName(String path) {
        setFile(path);
    }

    public void reset() {
        file = null;
    }

    public void clear() {
        reset();
    }

    public boolean hasFile() {
        return file != null;
    }

    /** True when the file can be written, or created in its folder. */
    public boolean canWrite() {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.canWrite();
        }
        // For a file that does not exist yet, the folder of its absolute path must be writable.
        // Using the absolute path gives a relative name a parent to check.
        File dir = file.getAbsoluteFile().getParentFile();
        return dir != null && dir.canWrite();
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        // Callers check hasFile first: with no file set, this and the getters below throw
        // NullPointerException.
        return file.getAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public OutputStream getOutputStream() throws IOException {
        // FileOutputStream creates the file, or empties an existing one.
        return new FileOutputStream(file);
    }

    public OutputStream openOutputStream() throws IOException {
        return getOutputStream();
    }
}
