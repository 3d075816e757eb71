/*
 * Keeps the backend's setting strings, as given, in a private array.
 */
package model;

/**
 * Settings that the backend hands the app, kept as the strings it sent.
 */
public class AppSettings {
    private final String[] values;

    public AppSettings(String... values) {
        this.values = values;
    }
}
