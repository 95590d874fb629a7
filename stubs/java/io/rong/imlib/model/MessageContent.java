// Stand-in for the RongCloud IM MessageContent (the IM SDK is not served by any registry here): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
