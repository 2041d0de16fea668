/*
 * Single-entry override table mapping a cloud id to an (app id, tech type) pair used by
 * SchemeLinkBuilder.
 */
package app.stark.scheme;

import android.util.Pair;

import java.util.HashMap;

public class HostAppIdMap extends HashMap<String, Pair<String, String>> {

    public HostAppIdMap() {
        put("tt05f973449ac0036302", new Pair<>("ttf9b08f0d668ef50201", "1"));
    }
}
