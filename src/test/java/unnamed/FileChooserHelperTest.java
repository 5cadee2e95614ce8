/*
 * Checks that FileChooserHelper.canWrite is false until a file name is given. It must be true for
 * a new file in an existing temporary folder and false when the file's folder does not exist.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileChooserHelperTest {
    @Test
    public void canWriteANewFileInAWritableFolderButNotWithoutAFile() throws Exception {
        File dir = Files.createTempDirectory("chooser").toFile();
        FileChooserHelper helper = new FileChooserHelper(null);
        assertFalse(helper.canWrite());
        helper.setFileName(new File(dir, "new.xml").getPath());
        assertTrue(helper.canWrite());
        helper.setFile(new File(dir, "missing/new.xml").getPath());
        assertFalse(helper.canWrite());
        dir.delete();
    }
}
