/*
 * Builds one modal dialog in the constructor and reuses it for every export. showDialog refills
 * the format list from the PSToEdit, resets the monochrome choice from Main.exportColors, and
 * blocks until OK or Cancel hides the dialog. The listener classes call back into the static
 * confirm, cancel and preview methods. Of these, only confirm copies the chosen format and scale
 * into the fields that callers read afterwards.
 */
package com.talvitec.gui;

import com.talvitec.model.io2.PSToEdit;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/** The export dialog: format, scale and monochrome, with a small preview drawn as the options stand. */
public class ExportOptions {

	private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

	private JDialog dialog;
	private JComboBox<String> formatBox = new JComboBox<String>();
	/**
	 * The scale runs from 0.1 to 10 in steps of 0.1 and starts at 1; showDialog never resets it,
	 * so the last value carries over.
	 */
	private JSpinner scaleSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1));
	private JCheckBox monochromeBox = new JCheckBox(bundle.getString("ptec_exportMonochrome"));
	private JLabel preview = new JLabel();
	private String format;
	private double scale = 1.0;
	/**
	 * Package-visible, unlike the other fields; preview reads it to choose between black and
	 * colour.
	 */
	boolean monochrome;

	public ExportOptions(JFrame frame) {
		// Modal, so setVisible(true) in showDialog does not return until confirm or cancel hides
		// the dialog.
		dialog = new JDialog(frame, true);
		// The frame's close button does nothing by itself; only the window listener added next
		// reacts to it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new ExportWindowCloseListener(this));
		ExportPreviewAction previewAction = new ExportPreviewAction(this);
		// A spinner fires change events rather than action events, so this lambda forwards them to
		// the preview action with a null event.
		scaleSpinner.addChangeListener(e -> previewAction.actionPerformed(null));
		// Swing calls a button's listeners last added first, so the toggle runs before the preview.
		monochromeBox.addActionListener(previewAction);
		monochromeBox.addActionListener(new MonochromeToggleAction(this));
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(bundle.getString("ptec_exportFormat")));
		fields.add(formatBox);
		fields.add(new JLabel(bundle.getString("ptec_exportScale")));
		fields.add(scaleSpinner);
		fields.add(monochromeBox);
		JButton ok = new JButton(bundle.getString("ptec_ok"));
		ok.addActionListener(new ExportConfirmAction(this));
		JButton cancel = new JButton(bundle.getString("ptec_cancel"));
		cancel.addActionListener(new ExportCancelAction(this));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(fields, BorderLayout.CENTER);
		content.add(preview, BorderLayout.EAST);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
	}

	/** Shows the dialog; returns the chosen format, or null when it was cancelled. */
	public String showDialog(String title, PSToEdit typeInfo) {
		dialog.setTitle(title);
		formatBox.removeAllItems();
		for (String name : typeInfo.getFormats())
			formatBox.addItem(name);
		// Each showing starts from the opposite of the global colour setting, whatever was chosen
		// the last time.
		monochrome = !Main.exportColors;
		monochromeBox.setSelected(monochrome);
		// Cleared first, so closing by any path other than OK returns null.
		format = null;
		// Drawn before pack, so the dialog is sized with the preview icon in place.
		preview(this);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		return format;
	}

	public double getScale() {
		return scale;
	}

	public boolean isMonochrome() {
		return monochrome;
	}

	/**
	 * Runs on OK and is the only place the spinner is read into scale, so after a cancel getScale
	 * keeps the previous value. Hiding the dialog ends the modal wait in showDialog.
	 */
	static void confirm(ExportOptions options) {
		options.format = (String) options.formatBox.getSelectedItem();
		options.scale = ((Number) options.scaleSpinner.getValue()).doubleValue();
		options.dialog.setVisible(false);
	}

	static void cancel(ExportOptions options) {
		options.format = null;
		options.dialog.setVisible(false);
	}

	/** Draws a location and an edge at the chosen scale, in colour or in black. */
	static void preview(ExportOptions options) {
		// The canvas stays 120 by 80 while the drawing is scaled. At scale 2, for example, the
		// edge from x 30 to 80 lands at 60 to 160 and is cut at 120. Any scale above 1.5 clips it.
		double scale = ((Number) options.scaleSpinner.getValue()).doubleValue();
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 120, 80);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.scale(scale, scale);
		g.setStroke(new BasicStroke(1.2f));
		// In monochrome everything is black. Otherwise the location is purple and the guard text
		// green, while the edge line is black in both modes.
		g.setColor(options.monochrome ? Color.black : new Color(128, 0, 128));
		g.drawOval(10, 20, 20, 20);
		g.drawString("P", 12, 16);
		g.setColor(Color.black);
		g.drawLine(30, 30, 80, 30);
		g.setColor(options.monochrome ? Color.black : new Color(0, 140, 0));
		g.drawString("x > 1", 40, 26);
		g.dispose();
		options.preview.setIcon(new ImageIcon(image));
		options.preview.setBorder(BorderFactory.createLineBorder(Color.gray));
	}
}
