// Stand-in for Easemob 2.x (com.easemob.chat.MessageBody): the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
