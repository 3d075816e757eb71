/*
 * Immutable list item that carries only its string id.
 */
package model;

/**
 * One item of a backend list.
 */
public class Item {
    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
