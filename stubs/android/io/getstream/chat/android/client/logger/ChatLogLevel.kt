// Stand-in for the GetStream chat client's log level: not served by any registry here.
package io.getstream.chat.android.client.logger

enum class ChatLogLevel { ALL, NOTHING }
