package quamerio.simpleclientserver.server;

import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quamerio.simpleclientserver.io.MessageReader;
import quamerio.simpleclientserver.io.MessageWriter;
import quamerio.simpleclientserver.io.SerializedMessageReader;
import quamerio.simpleclientserver.io.SerializedMessageWriter;
import quamerio.simpleclientserver.messaging.FailureMessage;
import quamerio.simpleclientserver.messaging.FinalMessage;
import quamerio.simpleclientserver.messaging.MalformedMessageException;
import quamerio.simpleclientserver.messaging.Message;

public abstract class RequestHandlerBase implements RequestHandler {
	
	private final static Log log = LogFactory.getLog(RequestHandlerBase.class);
	
	//store client socket
	private Socket client_socket;
	
	//store owning sserver
	private Server owning_server;
	
	//is the sessino open
	private boolean session_open;
	
	//constructor
	public RequestHandlerBase(Socket clientSocket, Server owningServer) {
		setClientSocket(clientSocket);
		setOwningServer(owningServer);
		setSessionOpen(false);
	}

	//set the socket
	protected void setClientSocket(Socket clientSocket) {
		client_socket = clientSocket;
	}

	//get the client
	public Socket getClientSocket() {
		return client_socket;
	}
	
	//get the owning server
	public Server getOwningServer() {
		return owning_server;
	}

	//set the owning server
	protected void setOwningServer(Server server) {
		owning_server = server;
	}
	
	//get a request
	protected Message getRequest() throws IOException, MalformedMessageException{
		//get our reader
		MessageReader requestReader= new SerializedMessageReader();
				
		//set the stream
		requestReader.setInputStream(getClientSocket().getInputStream());
				
		//get the request
		return requestReader.readMessage();
	}

	
	//write a respoonse
	protected void writeResponse(Message response) throws IOException, MalformedMessageException{
		MessageWriter responseWriter= new SerializedMessageWriter();
		responseWriter.setOutputStream(getClientSocket().getOutputStream());
		responseWriter.writeMessage(response);
	}
	
	
	//abstract method to handle any Message
	protected abstract Message handleMessage(Message request);
	
	
	//the message returned by handleMessage is written back to the client as the response
	public void run() {
		//set our session open
		setSessionOpen(true);

		//while the session is open.. take and respond to requests
		while(this.isSessionOpen()){
			
			//get the request
			Message request=null;
			
			//try and get that request 
			try {
				//get the request
				log.debug("Getting request");
				request=getRequest();
			} catch (IOException ioe) {
				//log the message
				log.error(new StringBuilder("Exception: [")
				.append(ioe)
				.append("] reveiving message. Attempting to write error message back.")
				.toString());
				
				//attempt to knowledge the error. if we cant, then break out of the sesson
				try{
					//create the response
					Message response= new FailureMessage(ioe.getMessage());
					writeResponse(response);
					continue;
				}catch(IOException ioeException){
					//log it
					log.error(new StringBuilder("Exception: [")
					.append(ioeException)
					.append("] writing error message back. Breaking.")
					.toString());
					
					break;
				} catch (MalformedMessageException mme) {
					//log it
					log.error(new StringBuilder("Exception: [")
					.append(mme)
					.append("] writing error message back. Breaking.")
					.toString());
				
					break;
				}
				
				
			} catch (MalformedMessageException mme) {
				//log the message
				log.error(new StringBuilder("Exception: [")
				.append(mme)
				.append("] reveiving message. Attempting to write error message back.")
				.toString());
				
			//attempt to knowledge the error. if we cant, then break out of the sesson
			try{
				//create the response
				Message response= new FailureMessage(mme.getMessage());
				writeResponse(response);
				continue;
			}catch(IOException ioe){
				//log it
				log.error(new StringBuilder("Exception: [")
				.append(ioe)
				.append("] writing error message back. Breaking.")
				.toString());
				
				break;
			} catch (MalformedMessageException mme2) {
				//log it
				log.error(new StringBuilder("Exception: [")
				.append(mme2)
				.append("] writing error message back. Breaking.")
				.toString());
				
				break;
			}
				
			}
			
			//then can we check the response
			if(request==null){
				//log the fact that the request was null
				log.error("Could not get request while reveiving message. Attempting to write error message back.");
				
				//attempt to notify that another error occurred
				try {
					//create the response
					Message response= new FailureMessage("Request was null");
					writeResponse(response);
				} catch (IOException ioe) {
					//log it
					log.error(new StringBuilder("Exception: [")
					.append(ioe)
					.append("] writing error message back. Breaking.")
					.toString());
					
					break;
				} catch (MalformedMessageException mme2) {
					//log it
					log.error(new StringBuilder("Exception: [")
					.append(mme2)
					.append("] writing error message back. Breaking.")
					.toString());
					
					break;
				}

				
				//continue through the loop
				continue;
			}else{
				
				//if it is a final message
				if(request instanceof FinalMessage){
					
					//send a final message back
					try { 
						writeResponse(new FinalMessage());
				
					} catch (IOException ioe) {
						//log it
						log.error(new StringBuilder("Exception: [")
						.append(ioe)
						.append("] writing final message back. Breaking anyway.")
						.toString());
					} catch (MalformedMessageException mme2) {
						//log it
						log.error(new StringBuilder("Exception: [")
						.append(mme2)
						.append("] writing final message back. Breaking anyway.")
						.toString());
					}
					
					break;
				}
				
				// handle the request. get the response and write that back
				Message response=handleMessage(request);
				
				//send the respoonse back
					try {
						//send it back
						writeResponse(response);
						
					} catch (IOException ioe) {
						//log it
						log.error(new StringBuilder("Exception: [")
						.append(ioe)
						.append("] could not write message back. Breaking.")
						.toString());
						
						break;
					} catch (MalformedMessageException mme) {
						//log it
						log.error(new StringBuilder("Exception: [")
						.append(mme)
						.append("] could not write message back. Breaking.")
						.toString());
						
						break;
					}
					
			}
		}
		
		//shutdown and clean up a bit
		shutdown();
	}

	
	
	//helper method to return session open
	protected boolean isSessionOpen(){
		return session_open;
	}

	
	//private method to set session open
	private void setSessionOpen(boolean sessionOpen){
		session_open=sessionOpen;
	}
	
	//a helper method to clean up after ourselves.
	protected void shutdown(){
		//log it
		log.info(new StringBuilder("Closing connection to client: ")
		.append(this.getClientSocket())
		.toString());
		
		
		//try and close up shop
		try{
			//turn off session open
			setSessionOpen(false);
			
			//attempt to close the socket
			getClientSocket().close();
			
			//log it
			log.info("Connection to client closed");
			
		}catch(IOException ioe){
			//log it 
			log.error(new StringBuilder("Error closing connection to client: ")
			.append(ioe)
			.toString());
		}
		
	}
	
	
}
