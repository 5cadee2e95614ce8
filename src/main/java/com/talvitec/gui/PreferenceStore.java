package com.talvitec.gui;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 *  Provides methods for accessing the operating system preferences store. This store is
 *  usually accessed via the Windows registry or similar mechanism.
 *
 */
public abstract class PreferenceStore {
    /**
     *  Maps the names of the AWT color constants to their colors, and the hexadecimal
     *  RGB values of those colors to their names.
     */
    private static final Map colorMap = new HashMap();

    static {
        // Any reflection failure here leaves colorMap partly or fully empty; parseColor and
        // formatColor then fall back to hex digits.
        try {
            // Class.getFields returns only the public fields, which covers the named constants
            // such as RED and red.
            for (Field field : Color.class.getFields()) {
                // Only fields of type Color are taken, so other public fields of Color are
                // skipped.
                if (field.getType().getName().equals("java.awt.Color")) {
                    try {
                        // The fields are static, so the receiver passed to get is ignored.
                        Color color = (Color) field.get(null);
                        String name = field.getName();
                        colorMap.put(name, color);
                        // Lower- and upper-case names share one color, so which name ends up under
                        // a hex key depends on field order. The key is taken from the RGB value
                        // without alpha, the form formatColor looks up.
                        colorMap.put(Integer.toHexString(color.getRGB() & 0xffffff), name);
                    }
                    catch (Exception e) { }
                }
            }
        }
        catch (Exception e) { }
    }

    /**
     * Every group shares this single user node, so keys from different groups are kept apart only
     * by their prefix.
     */
    private static Preferences prefs = Preferences.userRoot().node("/com/talvitec/gui");

    /**
     *  Loads all properties from public static fields in a class from the preferences
     *  store into the class. In this way, the class has certain properties, downloaded
     *  from the store.
     *
     *  @param  type    The class to copy data into.
     *  @param  group   A common prefix to prepend to each property loaded, in order to
     *                  separate the projects use of the store from other projects.
     */
    public static void loadPrefs(Class type, String group) {
        // Inherited public fields are visited too.
        for (Field field : type.getFields()) {
            Class<?> fieldType = field.getType();
            int modifiers = field.getModifiers();
            // Only public, static and non-final fields can be loaded.
            if (Modifier.isFinal(modifiers) || !Modifier.isPublic(modifiers) ||
                    !Modifier.isStatic(modifiers)) {
                continue;
            }
            try {
                // For example, group "editor" and field "fontSize" give the key "editor.fontSize".
                String key = group + "." + field.getName();
                if (fieldType.getName().equals("boolean")) {
                    // The current field value is the default, so a missing key leaves the field
                    // unchanged.
                    field.setBoolean(null, prefs.getBoolean(key, field.getBoolean(null)));
                } else if (fieldType.getName().equals("int")) {
                    field.setInt(null, prefs.getInt(key, field.getInt(null)));
                } else if (fieldType.getName().equals("float")) {
                    field.setFloat(null, prefs.getFloat(key, field.getFloat(null)));
                } else if (fieldType.getName().equals("double")) {
                    field.setDouble(null, prefs.getDouble(key, field.getDouble(null)));
                } else if (fieldType.getName().equals("java.awt.Color")) {
                    // Colors are stored as text. A stored string that cannot be parsed sets the
                    // field to null.
                    field.set(null, parseColor(prefs.get(key,
                            formatColor((Color) field.get(null)))));
                } else if (fieldType.getName().equals("java.lang.String")) {
                    // Fields of any other type are ignored. The catch below skips a failing field
                    // silently.
                    field.set(null, prefs.get(key, (String) field.get(null)));
                }
            }
            catch (Exception e) { }
        }
    }

    /**
     *  Saves all properties from public static fields in a class to the preferences
     *  store.
     *
     *  @param  type    The class to copy data from.
     *  @param  group   A common prefix to prepend to each property saved, in order to
     *                  separate the projects use of the store from other projects.
     */
    public static void savePrefs(Class type, String group) {
        for (Field field : type.getFields()) {
            Class<?> fieldType = field.getType();
            int modifiers = field.getModifiers();
            try {
                // These are the same filter rules as in loadPrefs, so saved keys match loaded
                // ones.
                if (!Modifier.isFinal(modifiers) && Modifier.isPublic(modifiers) &&
                        Modifier.isStatic(modifiers)) {
                    String key = group + "." + field.getName();
                    if (fieldType.getName().equals("boolean")) {
                        prefs.putBoolean(key, field.getBoolean(null));
                    } else if (fieldType.getName().equals("int")) {
                        prefs.putInt(key, field.getInt(null));
                    } else if (fieldType.getName().equals("float")) {
                        prefs.putFloat(key, field.getFloat(null));
                    } else if (fieldType.getName().equals("double")) {
                        prefs.putDouble(key, field.getDouble(null));
                    } else if (fieldType.getName().equals("java.awt.Color")) {
                        // A null color is saved as "black".
                        prefs.put(key, formatColor((Color) field.get(null)));
                    } else if (fieldType.getName().equals("java.lang.String")) {
                        // Preferences.put rejects a null value; the catch then skips that field.
                        prefs.put(key, (String) field.get(null));
                    }
                }
            }
            catch (Exception e) { }
        }
    }

    /**
     *  Returns a Color object corresponding to a given string representation.
     *
     *  @param  spec    The string representation (some name or a "#RRGGBB"
     *                  hexadecimal tuple).
     *
     *  @return         A corresponding Color object, else null.
     */
    private static Color parseColor(String spec) {
        // A null spec, as from a missing key, gives null.
        if (spec == null) {
            return null;
        }
        // A registered name such as "red" is resolved first.
        Object result = colorMap.get(spec);
        if (result != null) {
            return (Color) result;
        }
        // Without a '#', index is -1 and the whole string is parsed. A spec ending in '#' is kept
        // as is and fails to parse.
        int index = spec.indexOf('#');
        if (index + 1 < spec.length()) {
            spec = spec.substring(index + 1);
        }
        try {
            // For example, "#ff8000" parses to 0xff8000. The int constructor ignores the top byte,
            // so the color is opaque.
            return new Color(Integer.parseInt(spec, 16));
        }
        catch (Exception e) {
            // Any non-hex text gives null.
            return null;
        }
    }

    /**
     *  Returns a string representation of a given Color object.
     *
     *  @param  color   The Color object.
     *
     *  @return         A corresponding string representation (some name or a
     *                  "#RRGGBB" hexadecimal tuple).
     */
    private static String formatColor(Color color) {
        // "black" is a name in colorMap, so it reads back as a color.
        if (color == null) {
            return "black";
        }
        // Alpha is masked off. Leading zeros are dropped, so blue gives "ff", which still parses
        // back to 0x0000ff.
        String rgb = Integer.toHexString(color.getRGB() & 0xffffff);
        Object result = colorMap.get(rgb);
        // A name is used when one is registered under these digits; otherwise it is '#' plus the
        // digits.
        return (result == null) ? '#' + rgb : result.toString();
    }
}
