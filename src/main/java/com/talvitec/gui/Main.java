/*
 * Keeps the program-wide settings in static fields and starts the application. main loads the
 * saved settings and then parses the command line, so options override saved values. It then
 * installs the exception handler and the DTD resolver, and builds the main window behind a splash
 * window. A file named on the command line is opened afterwards on the event thread. The nested
 * Dialog gives other classes one-call message and question boxes over the inspector.
 */
package com.talvitec.gui;

import com.talvitec.model.core2.PrototypeDocument;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Starts the program: settings, command line, splash window and the main window.
 */
public final class Main {
    private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Main");

    // Settings of group "main", loaded at start and saved on exit.
    public static String currentDir = ".";
    public static String enginePath = "stubs/engine/";
    public static String engineName = "server";
    public static String serverHost = "localhost";
    public static int serverPort = 2350;
    // Command-line flags only: not saved with the settings.
    static boolean nativeOnly = false;
    static boolean serverOnly = false;
    public static boolean exportColors = true;
    public static String licenseFile = new File(System.getProperty("user.home"), ".talvitec.license").getPath();

    /** The licensee as an HTML fragment; set by the licence check. */
    static String licensee = "";

    /**
     * Assigned in main. Until then the Dialog methods pass null as the parent, and JOptionPane
     * then uses its default frame.
     */
    static SystemInspector inspector;

    public static final Dialog infoError = new Dialog(bundle.getString("main_infoTitle"), JOptionPane.INFORMATION_MESSAGE);
    public static final Dialog choiceError = new Dialog(bundle.getString("main_choiceTitle"), JOptionPane.WARNING_MESSAGE);
    public static final Dialog internalError = new Dialog(bundle.getString("main_internalTitle"), JOptionPane.ERROR_MESSAGE);

    /** A message dialog over the main window. */
    public static final class Dialog {
        private String title;
        private int type;

        Dialog(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public void show(String message) {
            JOptionPane.showMessageDialog(inspector, message, title, type);
        }

        /** True when the user chose OK. */
        public boolean confirm(String message) {
            // Closing the box counts as a refusal, since only OK_OPTION yields true.
            return JOptionPane.showConfirmDialog(inspector, message, title, JOptionPane.OK_CANCEL_OPTION, type) == JOptionPane.OK_OPTION;
        }

        /** True when the user chose Yes. */
        public boolean ask(String message) {
            return JOptionPane.showConfirmDialog(inspector, message, title, JOptionPane.YES_NO_OPTION, type) == JOptionPane.YES_OPTION;
        }
    }

    private Main() {
    }

    public static String getVersion() {
        return bundle.getString("main_version");
    }

    public static String getReleaseString() {
        return bundle.getString("main_name") + " " + getVersion();
    }

    public static String getResourceString(String key) {
        return bundle.getString(key);
    }

    public static void openUrl(URL url) {
        try {
            inspector.openUrl(url);
        } catch (IOException e) {
            infoError.show(e.getMessage());
        }
    }

    /** Reads the options into the settings and returns the file to open, or null. */
    static String parseArguments(String[] args) {
        String file = null;
        // An unknown dash option, or a value option given last without its value, falls through to
        // the usage error. Any other argument is taken as the file, and the last such argument
        // wins.
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-nativeOnly")) {
                nativeOnly = true;
            } else if (a.equals("-serverOnly")) {
                serverOnly = true;
            } else if (a.equals("-enginePath") && i + 1 < args.length) {
                enginePath = args[++i];
            } else if (a.equals("-engineName") && i + 1 < args.length) {
                engineName = args[++i];
            } else if (a.equals("-serverHost") && i + 1 < args.length) {
                serverHost = args[++i];
            } else if (a.equals("-serverPort") && i + 1 < args.length) {
                // A non-numeric port throws NumberFormatException, which is an
                // IllegalArgumentException, so main also exits with status 2; it prints that
                // exception's message instead of the usage text.
                serverPort = Integer.parseInt(args[++i]);
            } else if (a.startsWith("-")) {
                throw new IllegalArgumentException(bundle.getString("main_usage"));
            } else {
                file = a;
            }
        }
        return file;
    }

    public static void main(String[] args) throws Exception {
        PreferenceStore.loadPrefs(Main.class, "main");
        String file;
        try {
            file = parseArguments(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            // Never reached, but it lets the compiler treat file as assigned on every path past
            // the catch.
            System.exit(2);
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter());
        PrototypeDocument.setXMLResolver(new TalvitecDtdResolver());

        SplashWindow splash = new SplashWindow(
                new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-128x128.png")),
                bundle.getString("main_loading"));
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);
        // Registered before the window is built, so the settings are saved at exit even when
        // building the window throws.
        Runtime.getRuntime().addShutdownHook(new Thread(new SettingsSaver()));
        try {
            inspector = new SystemInspector();
            inspector.resetToDefaultSystem();
        } finally {
            splash.dispose();
        }
        if (file != null) {
            // A relative path is resolved against the working directory at start. The open then
            // runs on the event thread, not on the main thread.
            EventQueue.invokeLater(new MainOpenUrlTask(new File(file).getAbsoluteFile().toURI().toURL()));
        }
    }

    /** Saves the settings when the program ends. */
    private static final class SettingsSaver implements Runnable {
        public void run() {
            PreferenceStore.savePrefs(Main.class, "main");
            // The JDK's own hook may have synced already, so the settings are written here.
            try {
                // A failed flush is dropped without any report while the program ends.
                Preferences.userNodeForPackage(Main.class).flush();
            } catch (BackingStoreException e) {
            }
        }
    }
}
