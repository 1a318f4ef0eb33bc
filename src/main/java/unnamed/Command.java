/*
 * Pairs a command id with the name at that index of commandNames, so ids must be 0 to 8.
 */
package unnamed;

public final class Command {
    public static final String[] commandNames = new String[]{
        "CMD_SELECT",
        "CMD_BACK",
        "CMD_EXIT",
        "CMD_EDIT_START",
        "CMD_EDIT_SAVE",
        "CMD_EDIT_CANCEL",
        "CMD_SWITCH_NEXT",
        "CMD_SWITCH_PREV",
        "CMD_EDIT_CLEAR"
    };
    public int id;
    public String name;

    public Command(int id) {
        this.id = id;
        this.name = commandNames[id];
    }
}
