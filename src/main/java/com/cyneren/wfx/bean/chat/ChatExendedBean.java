package com.cyneren.wfx.bean.chat;

import java.io.Serializable;

public class ChatExendedBean implements Serializable {
}
