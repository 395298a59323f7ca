package com.belmeza.appkit.api;

/**
 * Description of a module built on the application kit, registered with
 * {@link AKPluginManager} when the module starts.
 */
public class AKPlugin {

    private final String id;
    private final String name;
    private final String version;

    /**
     * @param id      identifier, e.g. "IceCube 1.0"
     * @param name    name shown to the user
     * @param version version string
     */
    public AKPlugin(String id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // The id is not shown: name "Editor" with version "1.0" gives "Editor 1.0".
        return name + " " + version;
    }
}
