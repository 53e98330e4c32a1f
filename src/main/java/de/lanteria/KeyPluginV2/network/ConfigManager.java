/*
 * An empty public class with no fields or methods.
 */
package de.lanteria.KeyPluginV2.network;

public class ConfigManager {
}
