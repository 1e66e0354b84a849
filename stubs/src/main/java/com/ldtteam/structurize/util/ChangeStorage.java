// Stand-in for the structure library's ChangeStorage: the undo record of a placement; the stand-in placer
// records nothing.
package com.ldtteam.structurize.util;

public class ChangeStorage {
}
