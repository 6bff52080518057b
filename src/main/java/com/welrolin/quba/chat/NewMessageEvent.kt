package com.welrolin.quba.chat

// 收到新消息 Event
class NewMessageEvent(var message: PrivateMessageInfoList?)
