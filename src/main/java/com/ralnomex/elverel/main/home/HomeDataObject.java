/*
 * Declares no members; HomeClipDataObject extends it as a common supertype.
 */
package com.ralnomex.elverel.main.home;

public class HomeDataObject {
}
