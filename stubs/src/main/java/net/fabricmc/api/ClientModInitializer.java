// Stand-in for Fabric Loader's client entrypoint interface.
package net.fabricmc.api;

/** A mod's client entrypoint, called once at game start. */
public interface ClientModInitializer {

    void onInitializeClient();
}
