package com.jallatix.chat.model;

/**
 * A chat message kept on the device.
 */
public class ChatMsg {
}
