package quamerio.simpleclientserver.messaging;

/**
 * A message to be communicated.
 * 
 */
public interface Message
{
	/**
	 * Message text to be sent between server and client
	 * 
	 * @return message text to be comm'd
	 */
	public String getMessageText();
}
