package com.talvitec.gui;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.xml.stream.XMLResolver;

/**
 *  A XMLResolver responsible for loading a local copy of the target DTD.
 *
 */
final class TalvitecDtdResolver implements XMLResolver {
    /**
     *  The local resource bundle.
     */
    private static ResourceBundle bundle =
            ResourceBundle.getBundle("com.talvitec.resource.talvitec");

    /**
     *  The public ID of the target DTD.
     */
    private static String publicId = bundle.getString("publicID");

    /**
     *  The system ID of the target DTD.
     */
    private static String systemId = bundle.getString("systemID");

    /**
     *  The URL to the target DTD.
     */
    private static URL dtdUrl = ClassLoader
            .getSystemResource(bundle.getString("dtdResource"));

    /**
     *  The public ID of the old target DTD.
     */
    private static String publicId34 = bundle.getString("publicID34");

    /**
     *  The system ID of the old target DTD.
     */
    private static String systemId34 = bundle.getString("systemID34");

    /**
     *  The URL to the old target DTD.
     */
    private static URL dtdUrl34 = ClassLoader
            .getSystemResource(bundle.getString("dtdResource34"));

    /**
     *  Returns an object that contains an input stream to the target DTD
     *  if the given parameters matches the target DTD that we can use locally.
     *  Returns null otherwise.
     *
     *  @param  publicID    The public ID of the entity to look for.
     *  @param  systemID    The system ID of the entity to look for.
     *  @param  baseURI     The source of the request.
     *  @param  namespace   The XML name space of the request.
     *
     *  @return An object with input stream to the needed entity if available.
     */
    public final Object resolveEntity(String publicID, String systemID,
            String baseURI, String namespace) {
        // equals is called on the stored ID, so a null argument gives false instead of an
        // exception. Both IDs must match.
        if (publicId.equals(publicID) && systemId.equals(systemID)) {
            try {
                // An InputStream is one of the return types XMLResolver accepts.
                return dtdUrl.openStream();
            }
            catch (IOException e) {
                // On failure only a warning is printed and the method falls through to return
                // null.
                System.err.println("Warning: Local DTD not found");
            }
        } else if (publicId34.equals(publicID) &&
                systemId34.equals(systemID)) {
            try {
                return dtdUrl34.openStream();
            }
            catch (IOException e) {
                System.err.println("Warning: Local DTD not found");
            }
        }
        // Null is returned for every other entity and for a local copy that cannot be opened.
        return null;
    }
}
