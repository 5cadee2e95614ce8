/*
 * Checks that PreferenceStore.savePrefs and loadPrefs round-trip this class's public static
 * fields. The values are saved under a group name made unique with System.nanoTime, then
 * overwritten, loaded back and compared. The finally block deletes the group's keys from the
 * package's user node even when an assertion fails.
 */
package com.talvitec.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.prefs.Preferences;

import org.junit.Test;

public class PreferenceStoreTest {
    public static String dir = "/home/u";
    public static int port = 7;
    public static boolean flag = true;
    public static Color color = new Color(0x123456);

    @Test
    public void settingsSurviveASaveAndALoad() throws Exception {
        String group = "test" + System.nanoTime();
        try {
            PreferenceStore.savePrefs(PreferenceStoreTest.class, group);
            // Each field gets a different value, color even null, so the asserts can pass only if
            // the load restores them.
            dir = "x";
            port = 0;
            flag = false;
            color = null;
            PreferenceStore.loadPrefs(PreferenceStoreTest.class, group);
            assertEquals("/home/u", dir);
            assertEquals(7, port);
            assertEquals(true, flag);
            assertEquals(new Color(0x123456), color);
        } finally {
            Preferences node = Preferences.userRoot().node("/com/talvitec/gui");
            for (String key : node.keys()) {
                if (key.startsWith(group + ".")) {
                    node.remove(key);
                }
            }
        }
    }
}
