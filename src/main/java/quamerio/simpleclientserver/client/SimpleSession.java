package quamerio.simpleclientserver.client;

import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quamerio.simpleclientserver.io.MessageReader;
import quamerio.simpleclientserver.io.MessageWriter;
import quamerio.simpleclientserver.io.SerializedMessageReader;
import quamerio.simpleclientserver.io.SerializedMessageWriter;
import quamerio.simpleclientserver.messaging.FinalMessage;
import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

public class SimpleSession implements Session
{
	private static Log log = LogFactory.getLog(SimpleSession.class);

	private String server_hostname;
	private int server_port;
	private Socket server_socket;
	private int timeout;

	/**
	 * Session to SimpleServer running with the following defaults
	 * 
	 * @param serverHostname
	 * @param serverPort
	 * @param timeout
	 */
	public SimpleSession(String serverHostname, int serverPort, int timeout)
	{
		setServerHostname(serverHostname);
		setPort(serverPort);
		setTimeout(timeout);
	}

	/**
	 * Close connection to server.
	 */
	public void close()
	{
		Socket serverSocket = getServerSocket();
		if (serverSocket != null)
		{
			// The FinalMessage tells the server that no more requests follow, so it must go out
			// while the socket is still open. Its reply is read and discarded. A session that is
			// not open has no socket to send it on.
			sendRequest(new FinalMessage());
			try
			{
				serverSocket.close();
			} catch (IOException ioe)
			{
				// A failed close is only logged. The reference is still cleared below, so open can
				// connect again.
				log.error("Error closing connection to server: " + ioe);
			}
		}
		setServerSocket(null);
	}

	/**
	 * Server port to connect to on open
	 * 
	 * @return
	 */
	public int getPort()
	{
		return server_port;
	}

	/**
	 * Server hostname to connect to on open
	 * 
	 * @return
	 */
	public String getServerHostname()
	{
		return server_hostname;
	}

	/**
	 * Socket connected to server
	 * 
	 * @return
	 */
	protected Socket getServerSocket()
	{
		return server_socket;
	}

	/**
	 * Configured timeout for connection to server
	 * 
	 * @return
	 */
	public int getTimeout()
	{
		return timeout;
	}

	/**
	 * Open connection to server
	 * 
	 * @exception IOException
	 *                Error opening connection to server
	 */
	public void open() throws IOException
	{
		/*
		 * Don't open a connection if one already exists
		 */
		if (getServerSocket() == null)
		{
			// This is reached only when no socket exists, so a repeated open keeps the existing
			// connection and its timeout.
			log.info("Connecting to server " + server_hostname + ":"
					+ server_port);
			try
			{
				setServerSocket(new Socket(server_hostname, server_port));
				// Zero makes reads block until the server answers. A positive value makes a silent
				// server show up as a null response from sendRequest.
				getServerSocket().setSoTimeout(getTimeout());
				log.info("Connected to server " + server_hostname + ":"
						+ server_port);
			} catch (IOException ioe)
			{
				log
						.error("Error opening connection to server: " + ioe);
				// Leaves the session unconnected so a later open can retry.
				setServerSocket(null);
				throw ioe;
			}
		}
	}

	/**
	 * Send request to server. Will return response from server, or null if an
	 * error occurred. Allows caller to continue sending other messages after a
	 * failure.
	 * 
	 * @param request
	 * @return response from server
	 */
	public Message sendRequest(Message request)
	{
		try
		{
			// Each request gets a new object stream, as the reader side does for every message.
			// The two sides must stay in step.
			MessageWriter messageWriter = new SerializedMessageWriter();
			messageWriter.setOutputStream(getServerSocket().getOutputStream());
			log.info("Writing request to server");
			messageWriter.writeMessage(request);
		} catch (IOException ioe)
		{
			log.error("Could not send request to server: " + ioe);
			return null; // continue sending messages if a message fails
		} catch (MalformedMessageException mme)
		{
			log.error("Could not send request to server: " + mme);
			return null; // continue sending messages if a message fails
		}
		try
		{
			MessageReader messageReader = new SerializedMessageReader();
			messageReader.setInputStream(getServerSocket().getInputStream());
			log.info("Reading response from server");
			// Blocks until one reply arrives. Every request, including the final one, expects
			// exactly one.
			return messageReader.readMessage();
		} catch (IOException ioe)
		{
			log.error("Could not read response from server: "
					+ ioe);
			return null; // continue sending messages if a message fails
		} catch (MalformedMessageException mme)
		{
			log.error("Could not read response from server: "
					+ mme);
			return null; // continue sending messages if a message fails
		}
	}

	protected void setPort(int port)
	{
		this.server_port = port;
	}

	protected void setServerHostname(String hostname)
	{
		this.server_hostname = hostname;
	}

	protected void setServerSocket(Socket serverSocket)
	{
		this.server_socket = serverSocket;
	}

	protected void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
}
