/*
 * Serializable base for every message class shown here, holding one text string that subclass
 * constructors pass up and toString reports.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

public class BasicMessage implements Message, Serializable
{
	private static final long serialVersionUID = 2416933105635002797L;

	private String message_text;

	public BasicMessage(String messageText)
	{
		setMessageText(messageText);
	}

	public String getMessageText()
	{
		return message_text;
	}

	protected void setMessageText(String messageText)
	{
		this.message_text = messageText;
	}

	/**
	 * For new BasicMessage("hi") this yields "Message: hi".
	 */
	@Override
	public String toString()
	{
		return "Message: " + getMessageText();
	}
}
