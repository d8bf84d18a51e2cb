/*
 * Empty final class with no members, fields or behaviour of its own.
 */
package com.zallevan.fridgenotes;

public final class FridgeNotesApp_ComponentTreeDeps {
}
