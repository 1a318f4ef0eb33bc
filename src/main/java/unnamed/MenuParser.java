/*
 * Builds a menu tree from a parsed XML element. buildMenu accepts an element named menu in any
 * letter case and otherwise returns null. Each item child becomes a node according to its type
 * attribute: a plain MenuItem, a Striker holding a submenu built by a recursive call on the
 * element found by id, or an editable item whose text is changed through commands 3, 4, 5 and 8.
 * The same handler and itemCallback are passed to every node, including nested menus.
 */
package unnamed;

public final class MenuParser {
    public static MenuNode buildMenu(XmlNode xml, MenuCallback handler, ItemHandler itemCallback) {
        MenuNode root = null;
        if (xml != null && xml.name.toLowerCase().equals("menu")) {
            root = new MenuNode(handler);
            if (xml.getAttribute("id") != null) {
                root.id = xml.getAttribute("id");
            }
            // Only children named item are read; other children are ignored.
            if (!xml.isLeaf() && xml.childCount() > 0) {
                XmlNode[] children = xml.getChildrenByName("item");
                int i = 0;
                while (i < children.length) {
                    String label = children[i].getAttribute("caption");
                    // action defaults to -1 when absent; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException out of buildMenu.
                    int action = -1;
                    String command = children[i].getAttribute("cmd");
                    if (children[i].getAttribute("action") != null) {
                        action = Integer.parseInt(children[i].getAttribute("action"));
                    }
                    if (children[i].getAttribute("type") == null || children[i].getAttribute("type").equals("item")) {
                        MenuItem item = new MenuItem(itemCallback, action, label);
                        if (command != null) {
                            item.setCommandName(command);
                        }
                        root.addChild(item);
                    } else if (children[i].getAttribute("type").equals("submenu")) {
                        MenuNode subPopup;
                        // The submenu is looked up by its menu attribute through findById on this
                        // menu element. When nothing matches, the entry gets an empty MenuNode
                        // instead of null.
                        XmlNode subXml = xml.findById(children[i].getAttribute("menu"));
                        if (subXml != null) {
                            subPopup = MenuParser.buildMenu(subXml, handler, itemCallback);
                        } else {
                            subPopup = new MenuNode(handler);
                        }
                        Striker sub = new Striker(itemCallback, action, label);
                        sub.submenu = subPopup;
                        root.addChild(sub);
                    } else if (children[i].getAttribute("type").equals("edititem")) {
                        // A missing value attribute starts the field as an empty string.
                        String initialText = children[i].getAttribute("value") != null ? children[i].getAttribute("value") : "";
                        MenuItem edit = new MenuItem(itemCallback, action, label) {
                            public String text = null;
                            public String savedText = null;
                            public boolean editing = false;
                            public Command startCommand = new Command(3);
                            public Command saveCommand = new Command(4);
                            public Command cancelCommand = new Command(5);
                            public Command clearCommand = new Command(8);
                            {
                                this.text = "";
                                new TextInputHandler(this);
                                this.text = initialText;
                            }

                            private void deleteLastChar() {
                                if (this.text.length() == 0) {
                                    return;
                                }
                                StringBuffer buffer = new StringBuffer(this.text);
                                buffer.deleteCharAt(buffer.length() - 1);
                                this.text = buffer.toString();
                            }

                            // Ignores a request that changes nothing, and refuses to start editing
                            // while owner is disabled.
                            private void setEditing(boolean val) {
                                if (val == this.editing) {
                                    return;
                                }
                                if (val && !owner.isEnabled()) {
                                    return;
                                }
                                this.editing = val;
                            }

                            // The array has slots entries, most of them left null, and each SLOT_
                            // constant used must be below slots. While editing with more than two
                            // slots, cancel goes left and save in the centre. With fewer slots
                            // only save goes left, so cancel is not offered. Clear always goes on
                            // the right.
                            public final Command[] getCommands(int slots) {
                                Command[] commands = new Command[slots];
                                if (!this.editing) {
                                    commands[MenuNode.SLOT_LEFT] = this.startCommand;
                                } else {
                                    if (slots > 2) {
                                        commands[MenuNode.SLOT_LEFT] = this.cancelCommand;
                                        commands[MenuNode.SLOT_CENTER] = this.saveCommand;
                                    } else {
                                        commands[MenuNode.SLOT_LEFT] = this.saveCommand;
                                    }
                                    commands[MenuNode.SLOT_RIGHT] = this.clearCommand;
                                }
                                return commands;
                            }

                            // The superclass sees every command first. Start copies text into
                            // savedText, save keeps the edited text, cancel restores the copy, and
                            // clear removes the last char only while editing.
                            public final void onEvent(Command command) {
                                super.onEvent(command);
                                switch (command.id) {
                                    case 3: {
                                        this.savedText = this.text;
                                        this.setEditing(true);
                                        return;
                                    }
                                    case 4: {
                                        this.setEditing(false);
                                        return;
                                    }
                                    case 5: {
                                        this.text = this.savedText;
                                        this.setEditing(false);
                                        return;
                                    }
                                    case 8: {
                                        if (this.editing) {
                                            this.deleteLastChar();
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        };
                        root.addChild(edit);
                    } else if (!children[i].getAttribute("type").equals("switchitem")) {
                        children[i].getAttribute("type").equals("slotitem");
                    }
                    ++i;
                }
            }
        }
        return root;
    }
}
