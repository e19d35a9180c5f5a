/*
 * Empty placeholder class with no fields or methods.
 */
package com.jallatix.chat;

public class NewChatActivity {}
