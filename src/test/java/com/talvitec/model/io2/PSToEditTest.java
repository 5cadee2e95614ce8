/*
 * Tests PSToEdit, which lists the formats of the external pstoedit program and gives an output
 * stream: EPS written to that stream is converted into the chosen format on close. Both tests are
 * skipped, not failed, where /usr/bin/pstoedit is not executable.
 */
package com.talvitec.model.io2;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.Test;

public class PSToEditTest {
	@Test
	public void convertsThroughPstoedit() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/pstoedit").canExecute());
		PSToEdit formats = new PSToEdit();
		assertTrue(formats.multipleFormats());
		assertEquals("eps", formats.getFormats()[0]);
		assertTrue(Arrays.asList(formats.getFormats()).contains("fig"));
		// For 'fig' the extension is the same as the format name.
		assertEquals("fig", formats.formatToExtension("fig"));
		assertEquals(".fig format for xfig", formats.formatToDescription("fig"));

		File file = File.createTempFile("template", ".fig");
		// The file is read only after close, because the converted output is there only once the
		// stream has been closed.
		OutputStream out = formats.getExportStream("fig", 2, file);
		PSWriterTest.sample().accept(new PSWriter(out, "", true, "test"));
		out.close();
		// Decoding as ISO-8859-1 maps each byte to one character. The location name 'start' from
		// the sample must survive conversion into the FIG text.
		String fig = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		file.delete();
		assertTrue(fig, fig.startsWith("#FIG") && fig.contains("start"));
	}

	@Test
	public void reportsAFailedConversionOnClose() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/pstoedit").canExecute());
		// The target folder does not exist, so pstoedit cannot write the file. The failure only
		// surfaces when the stream is closed, as an IOException whose message contains 'pstoedit
		// failed'.
		OutputStream out = new PSToEdit().getExportStream("fig", 1, new File("/nonexistent/dir/t.fig"));
		PSWriterTest.sample().accept(new PSWriter(out, "", true, "test"));
		try {
			out.close();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("pstoedit failed"));
		}
	}
}
