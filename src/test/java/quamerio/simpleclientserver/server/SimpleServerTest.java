/*
 * Tests the basic server over loopback. Covers status text, stopping by message, replies to
 * unknown messages, sessions of several requests ended by a final message, a custom callback, and
 * recovery after a bad request. Each test starts its own server on a free port, and the After step
 * stops it if one was started.
 */
package quamerio.simpleclientserver.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

import quamerio.simpleclientserver.client.Session;
import quamerio.simpleclientserver.client.SimpleClient;
import quamerio.simpleclientserver.io.SerializedMessageReader;
import quamerio.simpleclientserver.io.SerializedMessageWriter;
import quamerio.simpleclientserver.messaging.BasicMessage;
import quamerio.simpleclientserver.messaging.FailureMessage;
import quamerio.simpleclientserver.messaging.FinalMessage;
import quamerio.simpleclientserver.messaging.Message;
import quamerio.simpleclientserver.messaging.RequestStatusMessage;
import quamerio.simpleclientserver.messaging.StatusResponseMessage;
import quamerio.simpleclientserver.messaging.StopServerMessage;
import quamerio.simpleclientserver.messaging.SuccessMessage;
import quamerio.simpleclientserver.messaging.UnknownMessageFailureMessage;

public class SimpleServerTest {

	private SimpleServer server;

	@After
	public void stopServer() {
		// The server stays null in a test that never starts one, such as the test that opens a
		// session without a server.
		if (server != null) {
			server.stop();
		}
	}

	private SimpleClient startServer(HandleRequestCallback callback) throws Exception {
		server = LoopbackServers.start(new SimpleServer(LoopbackServers.freePort(), callback));
		return LoopbackServers.clientFor(server);
	}

	@Test
	public void startsAndStops() throws Exception {
		startServer(new SimpleHandleRequestCallback());
		int port = server.getPort();
		// The status text embeds the port, and its wording changes once the server stops.
		assertEquals("Server is [Running on Port " + port + "]", server.getStatus());
		server.stop();
		assertEquals("Server is [NOT Running on Port " + port + "]", server.getStatus());

		// a stop before the dispatch thread has bound its socket still stops the server
		server.start();
		// The dispatch thread is taken right after start, before it can bind, so that the test can
		// join it after the stop.
		Thread dispatch = server.getServerThread();
		server.stop();
		// The join is bounded, so a thread that never ends fails the assertion instead of hanging
		// the test.
		dispatch.join(10000);
		assertFalse(server.isRunning());
	}

	@Test
	public void answersStatusRequest() throws Exception {
		Message response = startServer(new SimpleHandleRequestCallback()).sendSingleMessage(new RequestStatusMessage());
		assertTrue(response instanceof StatusResponseMessage);
		assertEquals(server.getStatus(), response.getMessageText());
	}

	@Test
	public void stopsOnStopMessage() throws Exception {
		SimpleClient client = startServer(new SimpleHandleRequestCallback());
		Message response = client.sendSingleMessage(new StopServerMessage());
		assertTrue(response instanceof SuccessMessage);
		// The reply comes back before the server is down, and isRunning is already false once the
		// client has it.
		assertEquals("Server stopping", response.getMessageText());
		assertFalse(server.isRunning());
		try {
			// After the stop, opening a new connection throws IOException.
			client.createSession().open();
			fail("A stopped server took a connection");
		} catch (IOException expected) {
		}
	}

	@Test
	public void answersUnknownMessage() throws Exception {
		Message response = startServer(new SimpleHandleRequestCallback()).sendSingleMessage(new BasicMessage("hello"));
		assertTrue(response instanceof UnknownMessageFailureMessage);
		// The expected text is the server's fixed prefix followed by the request's own string
		// form.
		assertEquals("Unkown Message: Message: hello", response.getMessageText());
	}

	@Test
	public void sessionAnswersRequestsInOrderUntilFinalMessage() throws Exception {
		Session session = startServer(new SimpleHandleRequestCallback()).createSession();
		session.open();
		// All four requests go over one connection: an unknown message gets a failure reply
		// without ending the session, and a FinalMessage is answered with a FinalMessage.
		assertTrue(session.sendRequest(new RequestStatusMessage()) instanceof StatusResponseMessage);
		assertTrue(session.sendRequest(new BasicMessage("hello")) instanceof UnknownMessageFailureMessage);
		assertTrue(session.sendRequest(new RequestStatusMessage()) instanceof StatusResponseMessage);
		assertTrue(session.sendRequest(new FinalMessage()) instanceof FinalMessage);
		// the server has ended the handler and closed the connection
		assertNull(session.sendRequest(new RequestStatusMessage()));
		session.close();
		// closing a closed session does nothing
		session.close();
	}

	@Test
	public void callbackAnswersRequests() throws Exception {
		// The lambda gets the request and the owning server, and whatever it returns is sent back
		// as the reply.
		SimpleClient client = startServer((request, owningServer) -> new SuccessMessage("echo " + request.getMessageText()));
		assertEquals("echo hello", client.sendSingleMessage(new BasicMessage("hello")).getMessageText());
	}

	@Test
	public void nonMessageRequestGetsFailureAndSessionGoesOn() throws Exception {
		startServer(new SimpleHandleRequestCallback());
		// A raw socket is used so that an object that is not a Message can be sent.
		try (Socket socket = new Socket(LoopbackServers.LOOPBACK, server.getPort())) {
			// The read timeout makes a missing reply fail the read instead of blocking.
			socket.setSoTimeout(10000);
			new ObjectOutputStream(socket.getOutputStream()).writeObject("not a message");
			SerializedMessageReader reader = new SerializedMessageReader(socket.getInputStream());
			// The server answers a non-message object with a FailureMessage and keeps the
			// connection open for the next request.
			assertTrue(reader.readMessage() instanceof FailureMessage);
			new SerializedMessageWriter(socket.getOutputStream()).writeMessage(new RequestStatusMessage());
			assertTrue(reader.readMessage() instanceof StatusResponseMessage);
		}
	}

	@Test
	public void unserializableMessageGivesNullAndSessionGoesOn() throws Exception {
		Session session = startServer(new SimpleHandleRequestCallback()).createSession();
		session.open();
		// The lambda implements Message but not Serializable, so the request cannot be written and
		// sendRequest returns null; the same session still works afterwards.
		assertNull(session.sendRequest(() -> "not serializable"));
		assertTrue(session.sendRequest(new RequestStatusMessage()) instanceof StatusResponseMessage);
		session.close();
	}

	@Test(expected = IOException.class)
	public void openWithoutServerThrows() throws Exception {
		// freePort gives back a port that was just released, so nothing is listening there and
		// open throws IOException.
		new SimpleClient(LoopbackServers.LOOPBACK.getHostAddress(), LoopbackServers.freePort(), 0).createSession().open();
	}
}
