package com.talvitec.model.io2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Export formats: EPS written directly, the others converted by the installed pstoedit program. */
public class PSToEdit {
	private static final String PROGRAM = "pstoedit";

	/** Format name to {extension, description}, EPS first, then what pstoedit lists. */
	private final Map<String, String[]> formats = new LinkedHashMap<>();

	public PSToEdit() {
		formats.put("eps", new String[] { "eps", "Encapsulated PostScript" });
		try {
			Process p = new ProcessBuilder(PROGRAM, "-listdrivers").redirectError(ProcessBuilder.Redirect.DISCARD).start();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				// Lines read "name,extension,description,<tab>(driver)".
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split(",", 3);
					if (f.length < 3 || !f[1].matches("\\w+"))
						continue;
					int end = f[2].lastIndexOf(",\t");
					formats.putIfAbsent(f[0], new String[] { f[1], (end < 0 ? f[2] : f[2].substring(0, end)).trim() });
				}
			}
			p.waitFor();
		} catch (IOException | InterruptedException e) {
			// pstoedit is not installed: EPS alone is offered.
		}
	}

	/** Whether formats other than EPS are offered. */
	public boolean multipleFormats() {
		return formats.size() > 1;
	}

	/** The names of the offered formats, "eps" first. */
	public String[] getFormats() {
		return formats.keySet().toArray(new String[0]);
	}

	public String formatToExtension(String format) {
		String[] f = formats.get(format);
		return f == null ? format : f[0];
	}

	public String formatToDescription(String format) {
		String[] f = formats.get(format);
		return f == null ? format : f[1];
	}

	/**
	 * Returns a stream that takes EPS. For "eps" it writes the file itself; for other formats the
	 * EPS goes to a temporary file that pstoedit converts, scaled, into the file when the stream
	 * is closed.
	 */
	public OutputStream getExportStream(String format, double scale, File file) throws IOException {
		if (format.equals("eps"))
			return new FileOutputStream(file);
		File eps = File.createTempFile("export", ".eps");
		return new FileOutputStream(eps) {
			private boolean converted;

			@Override
			public void close() throws IOException {
				super.close();
				if (converted)
					return;
				converted = true;
				try {
					convert(format, scale, eps, file);
				} finally {
					eps.delete();
				}
			}
		};
	}

	private static void convert(String format, double scale, File eps, File file) throws IOException {
		Process p = new ProcessBuilder(PROGRAM, "-q", "-f", format, "-xscale", Double.toString(scale),
				"-yscale", Double.toString(scale), eps.getPath(), file.getPath()).redirectErrorStream(true).start();
		StringBuilder output = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String line; (line = in.readLine()) != null;)
				output.append(line).append('\n');
			if (p.waitFor() != 0)
				throw new IOException(PROGRAM + " failed: " + output.toString().trim());
		} catch (InterruptedException e) {
			p.destroy();
			throw new IOException(PROGRAM + " was interrupted");
		}
	}
}
