/*
 * Checks that parseArguments stores each engine option in Main's static settings, returns the
 * remaining argument as the file name, and rejects an unknown option.
 */
package com.talvitec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest {
    @Test
    public void commandLineSetsTheEngineSettingsAndNamesTheFile() {
        // The static settings are saved and then restored in finally, so the values this test sets
        // do not reach other tests.
        String path = Main.enginePath, name = Main.engineName, host = Main.serverHost;
        int port = Main.serverPort;
        boolean nativeOnly = Main.nativeOnly;
        try {
            String file = Main.parseArguments(new String[] {"-enginePath", "/opt/e/", "-engineName", "srv",
                    "-serverHost", "example", "-serverPort", "4000", "-nativeOnly", "model.xml"});
            assertEquals("model.xml", file);
            // The path and name are stored separately, and their concatenation must give the full
            // program path.
            assertEquals("/opt/e/srv", Main.enginePath + Main.engineName);
            assertEquals("example", Main.serverHost);
            assertEquals(4000, Main.serverPort);
            assertTrue(Main.nativeOnly);
        } finally {
            Main.enginePath = path;
            Main.engineName = name;
            Main.serverHost = host;
            Main.serverPort = port;
            Main.nativeOnly = nativeOnly;
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownOptionIsRejected() {
        Main.parseArguments(new String[] {"-verbose"});
    }
}
