/*
 * Common base for the list actions; it declares no members.
 */
package com.calvinor.android.features.content.blocks;

public abstract class ListAction {
}
