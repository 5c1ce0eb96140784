package quamerio.simpleclientserver.messaging;

/**
 * Messages used to command the behavior of the server
 * 
 */
public interface ServerOperationsMessage
{
}
