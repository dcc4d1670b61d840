/*
 * Enumerates two channel actions: creating a channel or picking one.
 */
package com.calvinor.android.chat.model;

public enum ChannelAction {
    CREATE_CHANNEL, PICK
}
