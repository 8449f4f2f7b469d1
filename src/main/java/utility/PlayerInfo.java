/*
 * Holds a player's name, null until setName is called.
 */
package utility;

/**
 * A player's name.
 */
public class PlayerInfo {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
