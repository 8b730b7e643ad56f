/*
 * Declares a raw ArrayList subclass that adds no members.
 */
package app.net;

import java.util.ArrayList;

public class NameList extends ArrayList {
}
