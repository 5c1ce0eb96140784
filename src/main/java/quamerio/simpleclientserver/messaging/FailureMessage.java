/*
 * Failure reply carrying either given text or text built from an exception.
 */
package quamerio.simpleclientserver.messaging;

import java.io.Serializable;

/**
 * Indicates a requested operation failed.
 * 
 */
public class FailureMessage extends BasicMessage implements Serializable
{
	private static final long serialVersionUID = 477112693124540152L;

	/**
	 * An exception without message text yields "Exception: [null] caused failure."
	 */
	public FailureMessage(Exception responsibleException)
	{
		super("Exception: [" + responsibleException.getMessage()
				+ "] caused failure.");
	}

	public FailureMessage(String responseMessage)
	{
		super(responseMessage);
	}
}
