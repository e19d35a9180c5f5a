package com.jallatix.chat.model;

public class ChatMsg {
}
